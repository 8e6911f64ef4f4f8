/*
 * Carries a disease's medical guidance as a return code and a DataBean holding one text field,
 * medicalguide.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 疾病的就医指南。
 */
public class DisJyznBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String medicalguide;

        public String getMedicalguide() {
            return medicalguide;
        }
    }
}
