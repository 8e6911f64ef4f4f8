package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * Hot search words, or the user's search log.
 */
public class HotWordBean {

    private List<DataBean> data;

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
