/*
 * Reads a server reply for a user's comment list: a retcode, then data wrapping the page's items,
 * each holding its submit time, text, pictures and the doctor, department and disease it concerns.
 * Only getters are shown, so the values are filled from outside this code.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * The comments a user wrote, one page at a time.
 */
public class PerCommentBean {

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
         * Stays null when nothing fills it, so callers should check before looping.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String submitTime;
            private String content;
            /**
             * Also null until filled.
             */
            private List<String> picList;
            private String doctorName;
            private String deptName;
            private String diseaseName;

            public String getSubmitTime() {
                return submitTime;
            }

            public String getContent() {
                return content;
            }

            public List<String> getPicList() {
                return picList;
            }

            public String getDoctorName() {
                return doctorName;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getDiseaseName() {
                return diseaseName;
            }
        }
    }
}
