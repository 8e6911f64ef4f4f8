/*
 * Holds one pharmacy's detail reply under retcode and data, with the same like and collect fields
 * as a pharmacy list item plus scale. Only likenumInt has a setter here; likeYes and memcollNot
 * can be read but not changed on a loaded object.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * Pharmacy details.
 */
public class PharmacyDetails {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String storeName;
        private String image;
        private String address;
        private String phone;
        private String scale;
        private String insuranceSort;
        /**
         * grade and likenumInt default to 0 when absent and the flags to false, so a missing value
         * cannot be told from a real zero or false.
         */
        private int grade;
        private int likenumInt;
        private boolean likeYes;
        private boolean memcollNot;

        public String getStoreName() {
            return storeName;
        }

        public String getImage() {
            return image;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getScale() {
            return scale;
        }

        public String getInsuranceSort() {
            return insuranceSort;
        }

        public int getGrade() {
            return grade;
        }

        public int getLikenumInt() {
            return likenumInt;
        }

        public void setLikenumInt(int likenumInt) {
            this.likenumInt = likenumInt;
        }

        public boolean isLikeYes() {
            return likeYes;
        }

        public boolean getMemcollNot() {
            return memcollNot;
        }
    }
}
