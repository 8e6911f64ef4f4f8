package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * The hot cities offered at the top of the city list.
 */
public class HotCityBean {

    private String retcode;
    private List<DataBean> data;

    public String getRetcode() {
        return retcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String cityName;

        public String getCityName() {
            return cityName;
        }
    }
}
