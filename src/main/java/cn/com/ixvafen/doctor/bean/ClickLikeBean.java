/*
 * Wraps a like-toggle reply as a return code, a message and a nested DataBean whose one flag gives
 * the state after the toggle; callers read that flag through getData().isLikeSign().
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 点赞/取消点赞的返回。likeSign 为 true 表示操作后已点赞。
 */
public class ClickLikeBean {

    private String retcode;
    private String retmsg;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean likeSign;

        public boolean isLikeSign() {
            return likeSign;
        }
    }
}
