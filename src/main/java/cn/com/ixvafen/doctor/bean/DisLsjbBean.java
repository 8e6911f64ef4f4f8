/*
 * Lists similar diseases; unlike the other disease replies, data is a list directly, and each
 * entry holds only an id and a disease name.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 疾病的类似疾病。
 */
public class DisLsjbBean {

    private String retcode;
    private List<DataBean> data;

    public String getRetcode() {
        return retcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String diseaseName;

        public String getId() {
            return id;
        }

        public String getDiseaseName() {
            return diseaseName;
        }
    }
}
