/*
 * Models the hot review list: a retcode plus a list of DataBean entries, each holding one comment
 * with its author, time, text, disease, pictures, like count and flag, comment count, replies, and
 * four subject references: doctor, drug, hospital and drugStore. No field says which subject is
 * set, so a caller can only tell by testing each of the four for null. Only likenum and
 * whetherLike have setters, so a row can show a like change in place while everything else stays
 * as loaded.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * Hot reviews; each entry is one comment with the item it is about
 * (doctor, drug, hospital or pharmacy) and its first replies.
 */
public class HotReviewBean {

    private String retcode;
    private List<DataBean> data;

    public String getRetcode() {
        return retcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * id and uid are ints, while the nested subjects use String ids, so linking a comment to
         * its subject compares values of different types.
         */
        private int id;
        private int uid;
        private String fromUser;
        private String userPic;
        private long submitTime;
        private String content;
        private String disease;
        /**
         * picList is declared as Object, so its runtime type depends on what was stored; callers
         * must check it with instanceof before casting.
         */
        private Object picList;
        private int likenum;
        private boolean whetherLike;
        /**
         * commentsNum is a String even though likenum is an int, so it needs parsing before any
         * arithmetic.
         */
        private String commentsNum;
        /**
         * commReplyList holds only an author and text per reply, and it is null unless set, so
         * callers must check it before iterating.
         */
        private List<CommReplyListBean> commReplyList;
        private DoctorBean doctor;
        private DrugBean drug;
        private HospitalBean hospital;
        private DrugStoreBean drugStore;

        public int getId() {
            return id;
        }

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

        public String getContent() {
            return content;
        }

        public String getDisease() {
            return disease;
        }

        public Object getPicList() {
            return picList;
        }

        public int getLikenum() {
            return likenum;
        }

        /**
         * setLikenum and setWhetherLike are independent, so toggling a like must update both, for
         * example from 4 and false to 5 and true; otherwise the count and the flag disagree.
         */
        public void setLikenum(int likenum) {
            this.likenum = likenum;
        }

        public boolean isWhetherLike() {
            return whetherLike;
        }

        public void setWhetherLike(boolean whetherLike) {
            this.whetherLike = whetherLike;
        }

        public String getCommentsNum() {
            return commentsNum;
        }

        public List<CommReplyListBean> getCommReplyList() {
            return commReplyList;
        }

        public DoctorBean getDoctor() {
            return doctor;
        }

        public DrugBean getDrug() {
            return drug;
        }

        public HospitalBean getHospital() {
            return hospital;
        }

        public DrugStoreBean getDrugStore() {
            return drugStore;
        }

        public static class CommReplyListBean {

            private String fromUser;
            private String content;

            public String getFromUser() {
                return fromUser;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * The doctor subject carries its own hospitalName, so a doctor review can show the
         * hospital without reading the hospital reference.
         */
        public static class DoctorBean {

            private String id;
            private String doctorName;
            private String pic;
            /**
             * grade is a String in all four subject types, so it needs parsing for any numeric
             * use.
             */
            private String grade;
            private String deptName;
            private String departmentName;
            private String hospitalName;

            public String getId() {
                return id;
            }

            public String getDoctorName() {
                return doctorName;
            }

            public String getPic() {
                return pic;
            }

            public String getGrade() {
                return grade;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public String getHospitalName() {
                return hospitalName;
            }
        }

        public static class DrugBean {

            private String id;
            private String drugName;
            private String imageUrl;
            private String grade;
            /**
             * retailPrice is text, so it must be parsed before any price arithmetic, and parsing
             * fails on null or non-numeric values.
             */
            private String retailPrice;
            private String companyName;

            public String getId() {
                return id;
            }

            public String getDrugName() {
                return drugName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getGrade() {
                return grade;
            }

            public String getRetailPrice() {
                return retailPrice;
            }

            public String getCompanyName() {
                return companyName;
            }
        }

        public static class HospitalBean {

            private String id;
            private String hospitalName;
            private String hospImg;
            private String grade;
            private String hospitalLevel;

            public String getId() {
                return id;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public String getHospImg() {
                return hospImg;
            }

            public String getGrade() {
                return grade;
            }

            public String getHospitalLevel() {
                return hospitalLevel;
            }
        }

        /**
         * The image getter is named differently in each subject: image here, hospImg for the
         * hospital and imageUrl for the drug. Shared image-loading code must pick the getter by
         * type.
         */
        public static class DrugStoreBean {

            private String id;
            private String storeName;
            private String image;
            private String grade;
            private String phone;

            public String getId() {
                return id;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getImage() {
                return image;
            }

            public String getGrade() {
                return grade;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
