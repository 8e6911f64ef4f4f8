/*
 * Wraps a comment list as data, then commMap; each entry holds only the comment text and its
 * submit time, both as strings.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 我的评论列表。
 */
public class CommentsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CommMapBean> commMap;

        public List<CommMapBean> getCommMap() {
            return commMap;
        }

        public static class CommMapBean {

            /**
             * submitTime is a String, so ordering by time or showing it as a date needs parsing
             * outside this class.
             */
            private String content;
            private String submitTime;

            public String getContent() {
                return content;
            }

            public String getSubmitTime() {
                return submitTime;
            }
        }
    }
}
