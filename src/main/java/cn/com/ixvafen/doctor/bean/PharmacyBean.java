/*
 * Models one page of pharmacies: getData().getItems() gives one ItemsBean per store with its
 * contact details, location, distance, insurance sort, rank and score. The like count and the two
 * flags have setters, so they are the only values that change on a loaded store; all other fields
 * are only read.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * Paged pharmacy list; data.items holds the pharmacies of the page.
 */
public class PharmacyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null, not empty, when the page has no items; check before iterating.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String id;
            private String storeName;
            private String image;
            private String address;
            private String phone;
            private String location;
            /**
             * Distance, rank and insurance sort are text, so a caller must parse dist before
             * comparing distances and compares the others as strings.
             */
            private String dist;
            private String insuranceSort;
            private String rankNum;
            private int grade;
            /**
             * Defaults to 0 when absent; setLikenumInt changes only this copy, e.g. 9 becomes 10
             * when likeYes turns true.
             */
            private int likenumInt;
            private boolean likeYes;
            /**
             * Defaults to false when absent, like likeYes; setMemcollNot changes only this local
             * copy.
             */
            private boolean memcollNot;

            public String getId() {
                return id;
            }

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

            public String getLocation() {
                return location;
            }

            public String getDist() {
                return dist;
            }

            public String getInsuranceSort() {
                return insuranceSort;
            }

            public String getRankNum() {
                return rankNum;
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

            public void setLikeYes(boolean likeYes) {
                this.likeYes = likeYes;
            }

            public boolean getMemcollNot() {
                return memcollNot;
            }

            public void setMemcollNot(boolean memcollNot) {
                this.memcollNot = memcollNot;
            }
        }
    }
}
