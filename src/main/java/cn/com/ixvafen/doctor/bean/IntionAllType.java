/*
 * Wraps a retcode and a list of key/value string pairs; both parts of each pair are read-only and
 * stay null when unset.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * A list of key/value choices (article types, departments, titles, levels).
 */
public class IntionAllType {

    private String retcode;
    private List<DataBean> data;

    public String getRetcode() {
        return retcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
