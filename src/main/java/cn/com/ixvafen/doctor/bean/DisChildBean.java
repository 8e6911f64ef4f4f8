/*
 * Holds one page of diseases as data, then items; each item carries display text, a medicare
 * marker, a like count and the like and collect flags.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 疾病列表（分页）。
 */
public class DisChildBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * medicare "0" means covered by medical insurance.
         */
        public static class ItemsBean {

            private String id;
            private String diseaseName;
            private String alias;
            private String bodyName;
            private String diseaseSymptom;
            private String pic;
            /**
             * medicare is a String, so the check is an equals against "0"; any other value,
             * including null, is simply not "0".
             */
            private String medicare;
            /**
             * likenumInt, iscoll and islike each have a setter, so an item already in a list can
             * be changed in place after a toggle, e.g. islike false with likenumInt 3 set to true
             * and 4.
             */
            private int likenumInt;
            /**
             * Unlike the collect flag in CompSearchBean's items, iscoll can be set locally.
             */
            private boolean iscoll;
            private boolean islike;

            public String getId() {
                return id;
            }

            public String getDiseaseName() {
                return diseaseName;
            }

            public String getAlias() {
                return alias;
            }

            public String getBodyName() {
                return bodyName;
            }

            public String getDiseaseSymptom() {
                return diseaseSymptom;
            }

            public String getPic() {
                return pic;
            }

            public String getMedicare() {
                return medicare;
            }

            public int getLikenumInt() {
                return likenumInt;
            }

            public void setLikenumInt(int likenumInt) {
                this.likenumInt = likenumInt;
            }

            public boolean isIscoll() {
                return iscoll;
            }

            public void setIscoll(boolean iscoll) {
                this.iscoll = iscoll;
            }

            public boolean isIslike() {
                return islike;
            }

            public void setIslike(boolean islike) {
                this.islike = islike;
            }
        }
    }
}
