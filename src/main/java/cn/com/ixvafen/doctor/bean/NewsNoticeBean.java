package cn.com.ixvafen.doctor.bean;

/**
 * Response of the notice endpoint; no screen reads its content.
 */
public class NewsNoticeBean {
}
