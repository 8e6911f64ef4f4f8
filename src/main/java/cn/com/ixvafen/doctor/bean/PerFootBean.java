/*
 * Models one page of footprints with one flat ItemsBean whose fields cover doctors, hospitals,
 * drugs, diseases, pharmacies and titled items with a creator; a caller reads getData().getItems()
 * and uses the fields matching the kind it asked for. The same ideas carry other names than in the
 * collection bean (doctorName rather than name, storeName, longtiude), so code written against one
 * bean cannot read the other. Only likeNum, islike and iscoll have setters; every other value is
 * read-only once filled.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * The user's footprints of one kind, one page at a time.
 */
public class PerFootBean {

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
         * Null rather than an empty list when the reply has no items; check before iterating.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String userId;
            private String pic;
            /**
             * Text here, not an int as in the collection bean, so a missing grade is null and a
             * caller must parse it before comparing it.
             */
            private String grade;
            /**
             * The int and boolean fields default to 0 and false when absent, so a missing like
             * count reads as zero likes.
             */
            private int likeNum;
            private boolean islike;
            private boolean iscoll;
            private String doctorName;
            private String deptName;
            private String departmentName;
            private String expertIn;
            private String hospitalName;
            private String hospitalLevel;
            private String drugName;
            private String companyName;
            private String retailPrice;
            private String prodesc;
            private String insuranceSort;
            private String diseaseName;
            private String multiplePeople;
            private String diseaseBody;
            private String storeName;
            private String address;
            private String phone;
            private String location;
            private String latitude;
            /**
             * Coordinates are text; parse them and check for null before any numeric use.
             */
            private String longtiude;
            private String hispitalNature;
            private String alias;
            private String title;
            private String titileX;
            private String commCreator;
            /**
             * The creation time is kept as text in whatever form the reply sends; nothing here
             * parses it.
             */
            private String commCreateDatetime;
            /**
             * storeid and hotspot are ints, so a missing value reads as 0 and cannot be told from
             * a real 0.
             */
            private int storeid;
            private int hotspot;

            public String getUserId() {
                return userId;
            }

            public String getPic() {
                return pic;
            }

            public String getGrade() {
                return grade;
            }

            public int getLikeNum() {
                return likeNum;
            }

            /**
             * Changes only this in-memory item; keeping it in step with islike is left to the
             * caller, e.g. 7 with islike false becomes 8 with islike true after a like and goes
             * back to 7 on undo.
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

            /**
             * Changes only the local flag; nothing in this class sends it anywhere.
             */
            public void setIscoll(boolean iscoll) {
                this.iscoll = iscoll;
            }

            public String getDoctorName() {
                return doctorName;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public String getExpertIn() {
                return expertIn;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public String getHospitalLevel() {
                return hospitalLevel;
            }

            public String getDrugName() {
                return drugName;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getRetailPrice() {
                return retailPrice;
            }

            public String getProdesc() {
                return prodesc;
            }

            public String getInsuranceSort() {
                return insuranceSort;
            }

            public String getDiseaseName() {
                return diseaseName;
            }

            public String getMultiplePeople() {
                return multiplePeople;
            }

            public String getDiseaseBody() {
                return diseaseBody;
            }

            public String getStoreName() {
                return storeName;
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

            public String getLongtiude() {
                return longtiude;
            }

            public String getHispitalNature() {
                return hispitalNature;
            }

            public String getAlias() {
                return alias;
            }

            public String getTitle() {
                return title;
            }

            public String getTitileX() {
                return titileX;
            }

            public String getCommCreator() {
                return commCreator;
            }

            public String getCommCreateDatetime() {
                return commCreateDatetime;
            }

            public int getStoreid() {
                return storeid;
            }

            public int getHotspot() {
                return hotspot;
            }
        }
    }
}
