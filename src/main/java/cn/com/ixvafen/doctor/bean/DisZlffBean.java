/*
 * Carries a disease's treatment text as a return code and a DataBean holding one field, cure.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 疾病的治疗方法。
 */
public class DisZlffBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String cure;

        public String getCure() {
            return cure;
        }
    }
}
