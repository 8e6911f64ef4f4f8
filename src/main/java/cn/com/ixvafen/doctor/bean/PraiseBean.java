/*
 * Unlike the paged beans, data is a list directly, with one DataBean per like giving the user it
 * is tied to, a picture and the time as text.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * The likes a user received.
 */
public class PraiseBean {

    private String retcode;
    /**
     * Null rather than empty when the reply has no likes; check before iterating.
     */
    private List<DataBean> data;

    public String getRetcode() {
        return retcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String toUserId;
        private String toUserName;
        private String toUserPic;
        private String pic;
        private String commCreateDatetime;

        public String getToUserId() {
            return toUserId;
        }

        public String getToUserName() {
            return toUserName;
        }

        public String getToUserPic() {
            return toUserPic;
        }

        public String getPic() {
            return pic;
        }

        public String getCommCreateDatetime() {
            return commCreateDatetime;
        }
    }
}
