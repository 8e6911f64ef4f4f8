package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * Search suggestions for a typed word: one keyword per entry.
 */
public class HomeAsstion {

    private String retcode;
    private List<DataBean> data;

    public String getRetcode() {
        return retcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
