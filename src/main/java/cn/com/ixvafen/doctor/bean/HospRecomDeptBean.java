/*
 * Models a hospital's recommended departments: data.items holds one ItemsBean per department, each
 * naming the department and listing its doctors. There is no retcode, so callers can only test for
 * null data or items. Doctors hold grade as a String, whereas GoodDeptBean holds the same field as
 * an int, so code moving between the two must parse or format it.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * A hospital's recommended departments, each with its doctors.
 */
public class HospRecomDeptBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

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
                /**
                 * Because grade is a String, it stays null rather than 0 when unset.
                 */
                private String grade;
                private String deptName;
                private String departmentName;
                private String pic;

                public String getId() {
                    return id;
                }

                public String getDoctorName() {
                    return doctorName;
                }

                public String getGrade() {
                    return grade;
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
            }
        }
    }
}
