/*
 * Models the liked-items response: a retcode plus a DataBean holding two separate lists, doctList
 * for doctors and hospList for hospitals. The two entry types share id, commCreateDatetime,
 * likeYes and memcollNot, but name the like counter differently: likenum for doctors and
 * likenumInt for hospitals. Code that reads counts must therefore pick the getter by list. All
 * classes here are getter-only, so missing fields stay null, 0 or false.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 我的点赞列表，按医生、医院分组。
 */
public class GiveLikeBean {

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
         * Either list can be null on its own; a null hospList says nothing about doctList.
         */
        private List<DoctListBean> doctList;
        private List<HospListBean> hospList;

        public List<DoctListBean> getDoctList() {
            return doctList;
        }

        public List<HospListBean> getHospList() {
            return hospList;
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
             * star is a float here, while DocFootBean uses a double for the same field name.
             */
            private float star;
            private boolean likeYes;
            /**
             * likeYes and memcollNot are independent booleans, and each reads false when it was
             * never set.
             */
            private boolean memcollNot;
            private int likenum;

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

            public boolean isLikeYes() {
                return likeYes;
            }

            public boolean isMemcollNot() {
                return memcollNot;
            }

            public int getLikenum() {
                return likenum;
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
            private String commCreateDatetime;
            private boolean likeYes;
            private boolean memcollNot;
            /**
             * Hospitals keep their like count in likenumInt rather than likenum, the same name
             * that HospBean and HospDetailsBean use.
             */
            private int likenumInt;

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

            public boolean isLikeYes() {
                return likeYes;
            }

            public boolean isMemcollNot() {
                return memcollNot;
            }

            public int getLikenumInt() {
                return likenumInt;
            }
        }
    }
}
