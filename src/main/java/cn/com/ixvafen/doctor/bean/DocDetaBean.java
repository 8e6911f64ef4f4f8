/*
 * Carries a doctor's detail reply: a return code and a DataBean that pairs the profile with a
 * weekly outcall schedule. The two nested beans are separate objects, so either can be read
 * without the other. The profile holds the hospital id, name and address, location text, a rating
 * grade and the like and collect state.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 医生详情。
 */
public class DocDetaBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DoctorBean doctor;
        private OutcallBean outcall;

        public DoctorBean getDoctor() {
            return doctor;
        }

        public OutcallBean getOutcall() {
            return outcall;
        }

        public static class DoctorBean {

            private String doctorName;
            private String deptName;
            private String departmentName;
            /**
             * hospitalId is kept as a String next to the hospital name and address, giving a key
             * as well as display text.
             */
            private String hospitalId;
            private String hospitalName;
            private String hospAddress;
            private String expertIn;
            private String practiceExperience;
            private String pic;
            /**
             * location is plain text; nothing here splits it into coordinates.
             */
            private String location;
            /**
             * grade is an int as in DocBean's items, where the star bar shows grade / 2.
             */
            private int grade;
            /**
             * Only likenum has a setter here; likeYes and memcollNot have none, so after a like
             * toggle a caller can update the count on this object but not the flag, unlike
             * DocBean's items.
             */
            private int likenum;
            private boolean likeYes;
            private boolean memcollNot;

            public String getDoctorName() {
                return doctorName;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public String getHospitalId() {
                return hospitalId;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public String getHospAddress() {
                return hospAddress;
            }

            public String getExpertIn() {
                return expertIn;
            }

            public String getPracticeExperience() {
                return practiceExperience;
            }

            public String getPic() {
                return pic;
            }

            public String getLocation() {
                return location;
            }

            public int getGrade() {
                return grade;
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

            public boolean isMemcollNot() {
                return memcollNot;
            }
        }

        /**
         * 出诊时间，每天一段文字。
         */
        public static class OutcallBean {

            /**
             * Each day is a separate String field with its own getter, so showing the week takes
             * all seven getters; a day never assigned is null.
             */
            private String monday;
            private String tuesday;
            private String wednesday;
            private String thursday;
            private String friday;
            private String saturday;
            private String weekday;

            public String getMonday() {
                return monday;
            }

            public String getTuesday() {
                return tuesday;
            }

            public String getWednesday() {
                return wednesday;
            }

            public String getThursday() {
                return thursday;
            }

            public String getFriday() {
                return friday;
            }

            public String getSaturday() {
                return saturday;
            }

            public String getWeekday() {
                return weekday;
            }
        }
    }
}
