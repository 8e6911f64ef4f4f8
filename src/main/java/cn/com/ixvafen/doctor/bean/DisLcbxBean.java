/*
 * Carries a disease's clinical manifestations as a return code and a DataBean holding one text
 * field, clinicalMan.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 疾病的临床表现。
 */
public class DisLcbxBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String clinicalMan;

        public String getClinicalMan() {
            return clinicalMan;
        }
    }
}
