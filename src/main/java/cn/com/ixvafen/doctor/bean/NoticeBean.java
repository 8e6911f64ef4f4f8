/*
 * Wraps one page of notices: retcode, then data.list with one ListBean per notice. Each notice
 * names the user it came from (id, name, picture) and carries a title, content, an optional
 * picture and a creation time kept as text. No field is assigned in this class, so each getter
 * returns null for any value the reply left out.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * The user's notices (replies, likes, system messages), one page at a time.
 */
public class NoticeBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null rather than empty when the page has no list, so check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String objectId;
            private String fromUserId;
            private String fromUserName;
            private String userPic;
            private String title;
            private String content;
            private String commPic;
            private String commCreateDatetime;

            public String getObjectId() {
                return objectId;
            }

            public String getFromUserId() {
                return fromUserId;
            }

            public String getFromUserName() {
                return fromUserName;
            }

            public String getUserPic() {
                return userPic;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCommPic() {
                return commPic;
            }

            public String getCommCreateDatetime() {
                return commCreateDatetime;
            }
        }
    }
}
