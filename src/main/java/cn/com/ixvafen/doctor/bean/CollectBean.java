/*
 * Models the favourites reply as a return code plus one DataBean holding four lists, one for each
 * kind of saved item. Each kind has its own nested bean type with its own fields, so code that
 * shows all favourites walks the four lists separately. None of these classes has setters, and
 * every getter hands back the stored reference itself rather than a copy.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 我的收藏列表，按疾病、医生、药品、医院分组。
 */
public class CollectBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Each list getter returns the field itself, so sorting or removing items through it changes
     * this bean, and a list field that is never assigned stays null.
     */
    public static class DataBean {

        private List<DiseListBean> diseList;
        private List<DoctListBean> doctList;
        private List<DrugListBean> drugList;
        private List<HospListBean> hospList;

        public List<DiseListBean> getDiseList() {
            return diseList;
        }

        public List<DoctListBean> getDoctList() {
            return doctList;
        }

        public List<DrugListBean> getDrugList() {
            return drugList;
        }

        public List<HospListBean> getHospList() {
            return hospList;
        }

        public static class DiseListBean {

            private String id;
            private String diseaseName;
            private String alias;
            private String pic;
            private String remark;
            /**
             * The creation time is kept as raw text, so any parsing into a date or formatting for
             * display happens outside these beans.
             */
            private String commCreateDatetime;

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

            public String getCommCreateDatetime() {
                return commCreateDatetime;
            }
        }

        public static class DoctListBean {

            private String id;
            private String doctorName;
            private String deptName;
            private String expertIn;
            private String hosplitalName;
            private String pic;
            private String commCreateDatetime;
            /**
             * The star rating is a float, so fractional ratings such as 4.5 are held as received
             * rather than rounded.
             */
            private float star;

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

            public String getCommCreateDatetime() {
                return commCreateDatetime;
            }

            public float getStar() {
                return star;
            }
        }

        /**
         * Drug entries have no creation time, unlike the other three kinds, and no star rating,
         * unlike doctors and hospitals.
         */
        public static class DrugListBean {

            private String id;
            private String drugName;
            private String imageUrl;
            private String reagentType;
            private String blank1;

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

            public String getBlank1() {
                return blank1;
            }
        }

        public static class HospListBean {

            private String id;
            private String hospitalName;
            private String hospitalLevel;
            private String hospitalType;
            private String hospiltalNature;
            private String hospImg;
            private String introduction;
            /**
             * The creation time and star fields have the same types as in the doctor entry, so a
             * date or a rating can be handled the same way for both kinds.
             */
            private String commCreateDatetime;
            private float star;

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

            public String getCommCreateDatetime() {
                return commCreateDatetime;
            }

            public float getStar() {
                return star;
            }
        }
    }
}
