/*
 * Keeps one shared store of hospital filter options and selected filter strings for this filter
 * group; all callers of getSingleTon() read and change the same lists.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院筛选（GoodSAttrRvHospAdatper 一组）。
 * 筛选抽屉的选择记录（单例）。适配器和抽屉共用同一个 selectList，点一次选中，再点一次取消。
 */
public class DataHospPresenter {

    private static DataHospPresenter singleTon;

    /**
     * Both lists are created with the instance and never replaced, so references taken from the
     * getters stay valid while the process runs.
     */
    private List<FiltersBean> data = new ArrayList<>();
    private List<String> selectList = new ArrayList<>();

    public static synchronized DataHospPresenter getSingleTon() {
        if (singleTon == null) {
            singleTon = new DataHospPresenter();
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
     * Example: after saveSelect("X") the list is ["X"], and a second saveSelect("X") empties it;
     * matching is by equals().
     */
    public void saveSelect(String select) {
        if (selectList.contains(select)) {
            selectList.remove(select);
        } else {
            selectList.add(select);
        }
    }
}
