/*
 * Holds a score summary: compre plus three sub-scores as floats, and percentage as text. Because
 * percentage is a String, any numeric use needs Float.parseFloat, which throws on non-numeric
 * text.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 评分统计：综合分与三项分项，percentage 为高于多少医生。
 */
public class DocDetailsScore {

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
         * Floats let fractional scores such as 4.6 be held as received, without rounding.
         */
        private float compre;
        private float cureCurative;
        private float professionalSkill;
        private float server;
        private String percentage;

        public float getCompre() {
            return compre;
        }

        public float getCureCurative() {
            return cureCurative;
        }

        public float getProfessionalSkill() {
            return professionalSkill;
        }

        public float getServer() {
            return server;
        }

        public String getPercentage() {
            return percentage;
        }
    }
}
