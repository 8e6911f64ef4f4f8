/*
 * Models one hospital's detail response: data.hospdel carries the hospital, with text fields for
 * name, level, type, nature, image, address, location, phone, url and details, and int fields
 * grade, likeNum, likenumInt and collect. The only setter is setLikenumInt, so likenumInt is the
 * one counter that can change after loading, while likeNum and collect keep their loaded values.
 * Compared with HospBean.ItemsBean, it adds hospitalNature, url and details but has no dist,
 * goodDept or rankNum.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * Hospital details: data.hospdel is the hospital.
 */
public class HospDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private HospdelBean hospdel;

        public HospdelBean getHospdel() {
            return hospdel;
        }

        /**
         * getHospdel returns null unless the hospital object was set, so callers must check it
         * before reading fields.
         */
        public static class HospdelBean {

            private String id;
            private String hospitalName;
            private String hospitalLevel;
            private String hospitalType;
            private String hospitalNature;
            private String hospImg;
            private String address;
            private String location;
            private String phone;
            private String url;
            private String details;
            private int grade;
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

            public String getHospitalNature() {
                return hospitalNature;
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

            public String getUrl() {
                return url;
            }

            public String getDetails() {
                return details;
            }

            public int getGrade() {
                return grade;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public int getLikenumInt() {
                return likenumInt;
            }

            /**
             * Changing likenumInt here leaves likeNum untouched.
             */
            public void setLikenumInt(int likenumInt) {
                this.likenumInt = likenumInt;
            }

            public int getCollect() {
                return collect;
            }
        }
    }
}
