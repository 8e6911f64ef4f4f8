/*
 * Holds one combined search reply: a DataBean with five short lists, one per result kind, each
 * with a matching total so that a few hits can be shown next to the full count. The doctor and
 * hospital items are the only ones with like and distance data. They are also the only ones whose
 * like state can be changed in place through setters. The nested types share no base class, so
 * code that handles several kinds must treat each type on its own.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 综合搜索结果：各类前几条及各类总数。location 为 "纬度,经度"。
 */
public class CompSearchBean {

    /**
     * Each list getter returns the stored list itself, so changes made through it affect this
     * bean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<DoctBean> doct;
        private List<HospBean> hosp;
        private List<DiseBean> dise;
        private List<DrugBean> drug;
        private List<NewsBean> news;
        /**
         * The totals are strings, not ints, so compare or add them only after Integer.parseInt,
         * which throws NumberFormatException on empty or non-numeric text. A total can be larger
         * than its list, e.g. doctTotal "57" with three entries in doct.
         */
        private String doctTotal;
        private String hospTotal;
        private String diseTotal;
        private String drugTotal;
        private String newsTotal;

        public List<DoctBean> getDoct() {
            return doct;
        }

        public List<HospBean> getHosp() {
            return hosp;
        }

        public List<DiseBean> getDise() {
            return dise;
        }

        public List<DrugBean> getDrug() {
            return drug;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public String getDoctTotal() {
            return doctTotal;
        }

        public String getHospTotal() {
            return hospTotal;
        }

        public String getDiseTotal() {
            return diseTotal;
        }

        public String getDrugTotal() {
            return drugTotal;
        }

        public String getNewsTotal() {
            return newsTotal;
        }

        public static class DoctBean {

            private String id;
            private String doctorName;
            private String deptName;
            private String expertIn;
            private String hosplitalName;
            private String pic;
            private float star;
            /**
             * The doctor item names its counter likenum, while the hospital item uses likenumInt,
             * so code that updates both kinds must call different setters.
             */
            private int likenum;
            /**
             * likeYes and likenum have setters so a caller can rewrite an item after a like
             * toggle, e.g. an item at false and 5 becomes true and 6; these setters change only
             * this object.
             */
            private boolean likeYes;
            /**
             * memcollNot has only a getter in this class, so the collect flag cannot be changed
             * locally the way the like fields can.
             */
            private boolean memcollNot;
            /**
             * dist is kept as received text; nothing here converts it to a number or a unit.
             */
            private String dist;
            private String location;

            public String getId() {
                return id;
            }

            public String getDoctorName() {
                return doctorName;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getExpertIn() {
                return expertIn;
            }

            public String getHosplitalName() {
                return hosplitalName;
            }

            public String getPic() {
                return pic;
            }

            public float getStar() {
                return star;
            }

            public int getLikenum() {
                return likenum;
            }

            public void setLikenum(int likenum) {
                this.likenum = likenum;
            }

            public boolean isLikeYes() {
                return likeYes;
            }

            public void setLikeYes(boolean likeYes) {
                this.likeYes = likeYes;
            }

            public boolean isMemcollNot() {
                return memcollNot;
            }

            public String getDist() {
                return dist;
            }

            public String getLocation() {
                return location;
            }
        }

        public static class HospBean {

            private String id;
            private String hospitalName;
            private String hospitalLevel;
            private String hospitalType;
            private String hospiltalNature;
            private String hospImg;
            private String introduction;
            private float star;
            /**
             * The like and collect fields follow the doctor item's layout, but the counter is
             * likenumInt; setLikenumInt and setLikeYes change only this object.
             */
            private int likenumInt;
            private boolean likeYes;
            private boolean memcollNot;
            private String dist;
            private String location;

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

            public String getHospiltalNature() {
                return hospiltalNature;
            }

            public String getHospImg() {
                return hospImg;
            }

            public String getIntroduction() {
                return introduction;
            }

            public float getStar() {
                return star;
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

            public boolean isMemcollNot() {
                return memcollNot;
            }

            public String getDist() {
                return dist;
            }

            public String getLocation() {
                return location;
            }
        }

        public static class DiseBean {

            private String id;
            private String diseaseName;
            private String alias;
            private String pic;
            private String remark;
            /**
             * Disease and drug items have a collect flag but no like fields, so in this reply only
             * doctors and hospitals can have their likes updated.
             */
            private boolean memcollNot;

            public String getId() {
                return id;
            }

            public String getDiseaseName() {
                return diseaseName;
            }

            public String getAlias() {
                return alias;
            }

            public String getPic() {
                return pic;
            }

            public String getRemark() {
                return remark;
            }

            public boolean isMemcollNot() {
                return memcollNot;
            }
        }

        public static class DrugBean {

            private String id;
            private String drugName;
            private String imageUrl;
            private String reagentType;
            private boolean memcollNot;

            public String getId() {
                return id;
            }

            public String getDrugName() {
                return drugName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getReagentType() {
                return reagentType;
            }

            public boolean isMemcollNot() {
                return memcollNot;
            }
        }

        public static class NewsBean {

            private String id;
            private String title;
            /**
             * News items have no collect flag, and creationTime is a long rather than text, so it
             * must be converted before it is shown as a time.
             */
            private String titileX;
            private String pic;
            private String commCreator;
            private long creationTime;
            private int storeid;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTitileX() {
                return titileX;
            }

            public String getPic() {
                return pic;
            }

            public String getCommCreator() {
                return commCreator;
            }

            public long getCreationTime() {
                return creationTime;
            }

            public int getStoreid() {
                return storeid;
            }
        }
    }
}
