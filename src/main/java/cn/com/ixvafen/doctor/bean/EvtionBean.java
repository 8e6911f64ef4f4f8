/*
 * Models one page of evaluations: a retcode, then data.list with one ListBean per comment carrying
 * author, rating, disease, doctor, department, text, time and picture URLs. Only getters exist, so
 * fields stay at their defaults (null or 0) unless filled by reflection. getList returns the
 * stored list itself rather than a copy, so a caller's edits change this object.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 评价列表（分页）。
 */
public class EvtionBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One comment, the same object as CommentUserBean.DataBean. compre is out of 10.
         */
        public static class ListBean {

            private int uid;
            private String fromUser;
            private String userPic;
            private int compre;
            private String disease;
            private String doctorName;
            private String deptName;
            private String content;
            /**
             * submitTime is a long, unlike the String commCreateDatetime in the footprint beans;
             * this class does not fix its unit.
             */
            private long submitTime;
            /**
             * picList is null unless set, so callers must check it before indexing or iterating.
             */
            private List<String> picList;

            public int getUid() {
                return uid;
            }

            public String getFromUser() {
                return fromUser;
            }

            public String getUserPic() {
                return userPic;
            }

            public int getCompre() {
                return compre;
            }

            public String getDisease() {
                return disease;
            }

            public String getDoctorName() {
                return doctorName;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getContent() {
                return content;
            }

            public long getSubmitTime() {
                return submitTime;
            }

            public List<String> getPicList() {
                return picList;
            }
        }
    }
}
