/*
 * Models a hospital's departments and their doctors: a retcode plus a list of DataBean groups,
 * each a department name with its doctList. Each doctor carries deptName and departmentName as
 * separate strings, plus an int grade. HospRecomDeptBean has the same nesting but wraps it in
 * data.items and holds grade as a String.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 医院的推荐科室及其医生。
 */
public class GoodDeptBean {

    private String retcode;
    private List<DataBean> data;

    public String getRetcode() {
        return retcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String department;
        private List<DoctListBean> doctList;

        public String getDepartment() {
            return department;
        }

        public List<DoctListBean> getDoctList() {
            return doctList;
        }

        public static class DoctListBean {

            private String id;
            private String doctorName;
            private String deptName;
            private String departmentName;
            private String pic;
            /**
             * grade is an int, so it reads 0 rather than null when it was never set.
             */
            private int grade;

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

            public String getPic() {
                return pic;
            }

            public int getGrade() {
                return grade;
            }
        }
    }
}
