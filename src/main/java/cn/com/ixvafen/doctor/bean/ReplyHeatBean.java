/*
 * Carries one page of replies as getData().getList(), each with the replier's id, name and
 * picture, the name of the user replied to, the text and a time.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * The replies to one comment, one page at a time.
 */
public class ReplyHeatBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int uid;
            private String fromUser;
            private String userPic;
            /**
             * A long, not text as in the other beans, so it defaults to 0 when absent and a caller
             * must format it itself.
             */
            private long submitTime;
            private String parentName;
            private String content;

            public int getUid() {
                return uid;
            }

            public String getFromUser() {
                return fromUser;
            }

            public String getUserPic() {
                return userPic;
            }

            public long getSubmitTime() {
                return submitTime;
            }

            public String getParentName() {
                return parentName;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
