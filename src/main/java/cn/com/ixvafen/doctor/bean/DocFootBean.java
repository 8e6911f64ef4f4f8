/*
 * Holds a footprint response of viewed doctors: a retcode string plus a DataBean whose FDocList
 * has one FDocListBean per doctor. Every class here has getters only, with no setters or
 * constructors, so each private field keeps its Java default (null or 0.0) unless something sets
 * it by reflection. Callers should therefore expect a null data object or a null list.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 我的足迹：浏览过的医生。
 */
public class DocFootBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<FDocListBean> FDocList;

        public List<FDocListBean> getFDocList() {
            return FDocList;
        }

        public static class FDocListBean {

            private String id;
            private String doctorName;
            private String deptName;
            private String expertIn;
            private String hosplitalName;
            private String pic;
            private String commCreateDatetime;
            /**
             * star is a double here, while HospFootBean keeps its star as a float.
             */
            private double star;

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

            public double getStar() {
                return star;
            }
        }
    }
}
