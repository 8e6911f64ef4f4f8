/*
 * Immutable city entry for the picker list: name and pinyin are set once in the constructor and
 * only read after that, by CityListAdapter for the row text and the index letters.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 城市列表的一项。pinyin 的首字母是分组字母；"0" 到 "3" 标记定位、最近、热门、全部几个分组。
 */
public class City {

    private String name;
    private String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
