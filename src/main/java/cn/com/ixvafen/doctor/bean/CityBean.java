/*
 * Mirrors the JSON of city search results and of the all-cities file: a return code and a data
 * block holding a list of areas. Each AreaBean gives the area name, its pinyin and its parent
 * city. There are only getters, so every value comes from parsing.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 城市搜索与全部城市文件的结构（同一 JSON 也由 Gson 手动解析）。
 */
public class CityBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AreaBean> area;

        public List<AreaBean> getArea() {
            return area;
        }

        /**
         * fatherCity is null for a top-level area.
         */
        public static class AreaBean {

            private String tbDoctorAreaName;
            private String pinyin;
            private String fatherCity;

            public String getTbDoctorAreaName() {
                return tbDoctorAreaName;
            }

            public String getPinyin() {
                return pinyin;
            }

            public String getFatherCity() {
                return fatherCity;
            }
        }
    }
}
