/*
 * Describes a hospital's departments as a list of top-level DeptBean entries, each with a name, a
 * doctor count and a list of second-level entries that hold only a name. Both levels use the field
 * name department.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 医院的全部科室：一级科室及其二级科室。
 */
public class DeptAndDocBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<DeptBean> dept;

        public List<DeptBean> getDept() {
            return dept;
        }

        /**
         * deptFirDoct is the department's doctor count.
         */
        public static class DeptBean {

            private String department;
            /**
             * The count arrives as a String, so it must go through Integer.parseInt, e.g. "12" to
             * 12, before any arithmetic.
             */
            private String deptFirDoct;
            private List<SecReListBean> secReList;

            public String getDepartment() {
                return department;
            }

            public String getDeptFirDoct() {
                return deptFirDoct;
            }

            public List<SecReListBean> getSecReList() {
                return secReList;
            }

            public static class SecReListBean {

                private String department;

                public String getDepartment() {
                    return department;
                }
            }
        }
    }
}
