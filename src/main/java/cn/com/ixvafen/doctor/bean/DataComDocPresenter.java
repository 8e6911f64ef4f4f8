/*
 * Keeps one shared store of doctor filter options and of the chosen filter strings. Every caller
 * of getSingleTon() gets the same two lists, so a selection stays until something removes it.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合搜索/医生列表的医生筛选（职称、医院等级）。
 * 筛选抽屉的选择记录（单例）。适配器和抽屉共用同一个 selectList，点一次选中，再点一次取消。
 */
public class DataComDocPresenter {

    private static DataComDocPresenter singleTon;

    private List<FiltersBean> data = new ArrayList<>();
    private List<String> selectList = new ArrayList<>();

    public static synchronized DataComDocPresenter getSingleTon() {
        if (singleTon == null) {
            singleTon = new DataComDocPresenter();
        }
        return singleTon;
    }

    public List<FiltersBean> getData() {
        return data;
    }

    public List<String> getSelectList() {
        return selectList;
    }

    /**
     * Toggles by equals(): with selectList ["A"], saveSelect("A") leaves it empty and
     * saveSelect("B") then gives ["B"]; this method never adds a duplicate.
     */
    public void saveSelect(String select) {
        if (selectList.contains(select)) {
            selectList.remove(select);
        } else {
            selectList.add(select);
        }
    }
}
