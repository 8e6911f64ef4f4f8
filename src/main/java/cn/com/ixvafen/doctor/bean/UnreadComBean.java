package cn.com.ixvafen.doctor.bean;

/**
 * Response of the unread-notice endpoint; no screen reads its content.
 */
public class UnreadComBean {
}
