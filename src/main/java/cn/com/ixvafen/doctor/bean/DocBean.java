/*
 * Holds one page of doctors as data, then items. Each item combines profile text, rating numbers,
 * distance and location, and like and collect state. Only the like count, the like flag and the
 * collect flag have setters, so those three are the values a caller can change on an item after it
 * is built.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 医生列表（分页）。
 */
public class DocBean {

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
         * grade is out of 10 (the star bar shows grade / 2); rankNum is an integer string or empty.
         */
        public static class ItemsBean {

            private String id;
            private String doctorName;
            private String deptName;
            /**
             * deptName and departmentName are separate fields, and both are kept as received.
             */
            private String departmentName;
            private String hospitalName;
            private String expertIn;
            private String pic;
            /**
             * An empty rankNum must be skipped before Integer.parseInt, which throws on empty
             * input.
             */
            private String rankNum;
            private String dist;
            private String location;
            /**
             * grade and star are separate fields, so the star bar's value comes from grade, not
             * from star; e.g. grade 8 gives 4.
             */
            private int grade;
            private float star;
            /**
             * setLikenum, setLikeYes and setMemcollNot change only this object; e.g. after a like,
             * an item at false and 10 would be written as true and 11.
             */
            private int likenum;
            private boolean likeYes;
            private boolean memcollNot;

            public String getId() {
                return id;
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

            public String getHospitalName() {
                return hospitalName;
            }

            public String getExpertIn() {
                return expertIn;
            }

            public String getPic() {
                return pic;
            }

            public String getRankNum() {
                return rankNum;
            }

            public String getDist() {
                return dist;
            }

            public String getLocation() {
                return location;
            }

            public int getGrade() {
                return grade;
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

            public void setMemcollNot(boolean memcollNot) {
                this.memcollNot = memcollNot;
            }
        }
    }
}
