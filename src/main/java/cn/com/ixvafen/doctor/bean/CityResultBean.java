/*
 * Holds one city search hit; the constructor sets all three values and there are no setters, but
 * only the city name and the parent city can be read back through getters.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 搜索结果的一项。fatherCity 直接接在 cityName 后显示，所以非空时带前导逗号。
 */
public class CityResultBean {

    private String cityName;
    private String fatherCity;
    private String pinyin;

    public CityResultBean(String cityName, String fatherCity, String pinyin) {
        this.cityName = cityName;
        this.fatherCity = fatherCity;
        this.pinyin = pinyin;
    }

    public String getCityName() {
        return cityName;
    }

    public String getFatherCity() {
        return fatherCity;
    }
}
