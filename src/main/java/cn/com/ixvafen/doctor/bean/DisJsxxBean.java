/*
 * Carries a disease's basic information as a return code plus a DataBean of six text fields. Every
 * value is a String, including medicare, infect and multiplePeople, so any flag-like check on them
 * compares text.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 疾病的基础信息。
 */
public class DisJsxxBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String diseaseName;
        private String remark;
        /**
         * medicare has the same String type as in DisChildBean's items, so the same "0" comparison
         * applies.
         */
        private String medicare;
        private String body;
        private String infect;
        private String multiplePeople;

        public String getDiseaseName() {
            return diseaseName;
        }

        public String getRemark() {
            return remark;
        }

        public String getMedicare() {
            return medicare;
        }

        public String getBody() {
            return body;
        }

        public String getInfect() {
            return infect;
        }

        public String getMultiplePeople() {
            return multiplePeople;
        }
    }
}
