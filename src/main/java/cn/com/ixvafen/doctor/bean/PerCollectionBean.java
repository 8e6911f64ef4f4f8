/*
 * Models one page of the user's collected items with a single flat ItemsBean whose fields cover
 * doctors, hospitals, pharmacies, drugs and diseases side by side; the prefixed fields such as
 * hospital_, dept_, drug_ and disease_ hold the kind-specific values, and any the reply omits stay
 * null. A caller reads getData().getItems() and picks the fields for the kind it asked for. Only
 * the like count and the like and collect flags have setters, so they are the only values that can
 * change once an item is loaded.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * The user's collections of one kind, one page at a time.
 */
public class PerCollectionBean {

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
         * Null, not empty, when the reply has no items; check it before iterating over a page.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String id;
            private String name;
            private String pic;
            /**
             * grade and likeNum are ints, so a missing value reads as 0 and cannot be told apart
             * from a real zero.
             */
            private int grade;
            private int likeNum;
            /**
             * Both flags default to false when absent; setIslike and setIscoll change only this
             * in-memory copy, and nothing in this class sends the change anywhere.
             */
            private boolean islike;
            private boolean iscoll;
            private String address;
            private String phone;
            private String location;
            /**
             * Coordinates are kept as text, so a caller must parse them to numbers and handle null
             * or malformed text before any numeric use.
             */
            private String latitude;
            private String longitude;
            private String hospital_name;
            private String hospital_hospitalLevel;
            private String hospital_hospitalNature;
            private String dept_name;
            private String department_name;
            private String expert_in;
            private String companyName;
            private String retailPrice;
            private String drug_prodesc;
            private String drug_insuranceSort;
            private String disease_alias;
            private String disease_multiplePeople;
            private String diseaseBody;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public int getGrade() {
                return grade;
            }

            public int getLikeNum() {
                return likeNum;
            }

            /**
             * Changes only the local count; keeping it in step with islike is left to the caller,
             * e.g. 4 with islike false becomes 5 with islike true after a like.
             */
            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public boolean isIslike() {
                return islike;
            }

            public void setIslike(boolean islike) {
                this.islike = islike;
            }

            public boolean isIscoll() {
                return iscoll;
            }

            public void setIscoll(boolean iscoll) {
                this.iscoll = iscoll;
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

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getHospital_name() {
                return hospital_name;
            }

            public String getHospital_hospitalLevel() {
                return hospital_hospitalLevel;
            }

            public String getHospital_hospitalNature() {
                return hospital_hospitalNature;
            }

            public String getDept_name() {
                return dept_name;
            }

            public String getDepartment_name() {
                return department_name;
            }

            public String getExpert_in() {
                return expert_in;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getRetailPrice() {
                return retailPrice;
            }

            public String getDrug_prodesc() {
                return drug_prodesc;
            }

            public String getDrug_insuranceSort() {
                return drug_insuranceSort;
            }

            public String getDisease_alias() {
                return disease_alias;
            }

            public String getDisease_multiplePeople() {
                return disease_multiplePeople;
            }

            public String getDiseaseBody() {
                return diseaseBody;
            }
        }
    }
}
