/*
 * Holds comment counts as ints: a total and five per-rating counts, in the order listed above.
 * Nothing here checks that the five add up to sumNum. Any integer share computed from these counts
 * throws ArithmeticException when sumNum is 0.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 评价数：全部、非常满意、满意、一般、不满意、差。
 */
public class DocComSumBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int sumNum;
        private int bast;
        private int good;
        private int general;
        private int bad;
        private int noChop;

        public int getSumNum() {
            return sumNum;
        }

        public int getBast() {
            return bast;
        }

        public int getGood() {
            return good;
        }

        public int getGeneral() {
            return general;
        }

        public int getBad() {
            return bad;
        }

        public int getNoChop() {
            return noChop;
        }
    }
}
