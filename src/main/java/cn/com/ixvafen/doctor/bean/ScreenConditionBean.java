/*
 * Holds a two-level tree: data lists the top entries, and each entry's clList holds its children,
 * which carry the same fields except dictValue. A caller walks getData(), then each getClList(),
 * and either list may be null when the reply omits it.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * Category tree of the screening page: each entry may hold its children in clList.
 */
public class ScreenConditionBean {

    private String retcode;
    private List<DataBean> data;

    public String getRetcode() {
        return retcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String dictNo;
        private String dictName;
        private String dictImg;
        private String dictValue;
        private String type;
        /**
         * Null or empty for a top entry with no children; check both before expanding it.
         */
        private List<ClListBean> clList;

        public String getDictNo() {
            return dictNo;
        }

        public String getDictName() {
            return dictName;
        }

        public String getDictImg() {
            return dictImg;
        }

        public String getDictValue() {
            return dictValue;
        }

        public String getType() {
            return type;
        }

        public List<ClListBean> getClList() {
            return clList;
        }

        /**
         * Children have no clList of their own, so the tree never goes deeper than two levels.
         */
        public static class ClListBean {

            private String dictNo;
            private String dictName;
            private String dictImg;
            private String type;

            public String getDictNo() {
                return dictNo;
            }

            public String getDictName() {
                return dictName;
            }

            public String getDictImg() {
                return dictImg;
            }

            public String getType() {
                return type;
            }
        }
    }
}
