/*
 * Models the hospital footprint response: a retcode plus a DataBean whose FHosList has one
 * FHosListBean per hospital. Each entry holds text fields for name, level, type, nature, image,
 * introduction and creation time, and a float star. The nesting matches DocFootBean, but star is a
 * float here and a double there, so shared display code must convert between them.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * The hospitals in the user's footprints.
 */
public class HospFootBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<FHosListBean> FHosList;

        public List<FHosListBean> getFHosList() {
            return FHosList;
        }

        public static class FHosListBean {

            private String id;
            private String hospitalName;
            private String hospitalLevel;
            private String hospitalType;
            private String hospiltalNature;
            private String hospImg;
            private String introduction;
            /**
             * commCreateDatetime is a String, not a number, so sorting by it depends on its text
             * format.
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
