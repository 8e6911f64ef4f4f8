/*
 * Lists the inspections linked to a disease as data, then items, with each item an id and name
 * pair; retcode sits beside data at the top level.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 疾病的相关检查。
 */
public class DisInspectListBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            /**
             * These fields are named inspectId and inspectName rather than id and name, so list
             * code written for the other beans cannot read them through the same getter names.
             */
            private String inspectId;
            private String inspectName;

            public String getInspectId() {
                return inspectId;
            }

            public String getInspectName() {
                return inspectName;
            }
        }
    }
}
