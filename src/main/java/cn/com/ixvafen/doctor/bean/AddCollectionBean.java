/*
 * Holds the parsed reply to a collect or uncollect request: a return code, a message and a data
 * block with the resulting flag. There are only getters, so every value comes from the parsed
 * response.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 收藏/取消收藏的返回。collSign 为 true 表示操作后已收藏。
 */
public class AddCollectionBean {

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

        private boolean collSign;

        public boolean isCollSign() {
            return collSign;
        }
    }
}
