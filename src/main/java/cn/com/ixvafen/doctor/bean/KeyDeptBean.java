/*
 * Holds one response with a retcode string, a retmsg string and a single DataBean record. The
 * record has an int id, a department string and a typed list of SecReListBean children. Each child
 * repeats the same field names but types id, secReList and doctList as Object, so the typed tree
 * stops one level down. All members are plain stored values with getters and setters, and nothing
 * links parent and child beyond the list.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;


public class KeyDeptBean {


    private String retcode;
    private DataBean data;
    private String retmsg;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public static class DataBean {

        private int id;
        private String department;
        private Object deptDoct;
        private Object deptFirDoct;
        private Object pId;
        /**
         * The getter and setter share this list reference with the caller, with no copy; null is
         * allowed and reads back as null.
         */
        private List<SecReListBean> secReList;
        /**
         * doctList is a List of Object, so its entries carry no declared type and must be checked
         * before use.
         */
        private List<Object> doctList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public Object getDeptDoct() {
            return deptDoct;
        }

        public void setDeptDoct(Object deptDoct) {
            this.deptDoct = deptDoct;
        }

        public Object getDeptFirDoct() {
            return deptFirDoct;
        }

        public void setDeptFirDoct(Object deptFirDoct) {
            this.deptFirDoct = deptFirDoct;
        }

        /**
         * pId is an Object here but an int in HospDeptBean.DataBean, so code that compares the two
         * must convert first, since an Integer and a String with the same digits are not equal.
         */
        public Object getPId() {
            return pId;
        }

        public void setPId(Object pId) {
            this.pId = pId;
        }

        public List<SecReListBean> getSecReList() {
            return secReList;
        }

        public void setSecReList(List<SecReListBean> secReList) {
            this.secReList = secReList;
        }

        public List<Object> getDoctList() {
            return doctList;
        }

        public void setDoctList(List<Object> doctList) {
            this.doctList = doctList;
        }

        /**
         * A child's own secReList is a plain Object, so any grandchildren come through untyped,
         * and walking deeper needs a runtime type check at each level.
         */
        public static class SecReListBean {

            /**
             * id is an Object, unlike the int id of the enclosing DataBean, so a child with no id
             * reads null rather than 0.
             */
            private Object id;
            private String department;
            private Object deptDoct;
            private Object deptFirDoct;
            private Object pId;
            private Object secReList;
            private Object doctList;

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public String getDepartment() {
                return department;
            }

            public void setDepartment(String department) {
                this.department = department;
            }

            public Object getDeptDoct() {
                return deptDoct;
            }

            public void setDeptDoct(Object deptDoct) {
                this.deptDoct = deptDoct;
            }

            public Object getDeptFirDoct() {
                return deptFirDoct;
            }

            public void setDeptFirDoct(Object deptFirDoct) {
                this.deptFirDoct = deptFirDoct;
            }

            public Object getPId() {
                return pId;
            }

            public void setPId(Object pId) {
                this.pId = pId;
            }

            public Object getSecReList() {
                return secReList;
            }

            public void setSecReList(Object secReList) {
                this.secReList = secReList;
            }

            public Object getDoctList() {
                return doctList;
            }

            public void setDoctList(Object doctList) {
                this.doctList = doctList;
            }
        }
    }
}
