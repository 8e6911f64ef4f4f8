/*
 * Models a page of hospitals: data.items holds one ItemsBean per hospital, with name, level, type,
 * image, address, location, phone, distance, good departments, rank, grade and counters. Text
 * fields, including dist and rankNum, are Strings, so any numeric use needs parsing by the caller.
 * Unlike most beans here, likeNum, likenumInt and collect have setters, so a loaded row can be
 * updated in place.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * Paged hospital list; data.items holds the hospitals of the page.
 */
public class HospBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String id;
            private String hospitalName;
            private String hospitalLevel;
            private String hospitalType;
            private String hospImg;
            private String address;
            private String location;
            private String phone;
            /**
             * dist and rankNum are text rather than numbers, so parsing them fails when they are
             * null or not numeric.
             */
            private String dist;
            private String goodDept;
            private String rankNum;
            private int grade;
            /**
             * likeNum and likenumInt are two separate int counters; setting one leaves the other
             * unchanged, so code that updates a like count must write the field its display reads.
             */
            private int likeNum;
            private int likenumInt;
            private int collect;

            public String getId() {
                return id;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public String getHospitalLevel() {
                return hospitalLevel;
            }

            public String getHospitalType() {
                return hospitalType;
            }

            public String getHospImg() {
                return hospImg;
            }

            public String getAddress() {
                return address;
            }

            public String getLocation() {
                return location;
            }

            public String getPhone() {
                return phone;
            }

            public String getDist() {
                return dist;
            }

            public String getGoodDept() {
                return goodDept;
            }

            public String getRankNum() {
                return rankNum;
            }

            public int getGrade() {
                return grade;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public int getLikenumInt() {
                return likenumInt;
            }

            public void setLikenumInt(int likenumInt) {
                this.likenumInt = likenumInt;
            }

            public int getCollect() {
                return collect;
            }

            public void setCollect(int collect) {
                this.collect = collect;
            }
        }
    }
}
