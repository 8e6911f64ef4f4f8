/*
 * Pairs a group label with its FilterEntity list; both are fixed at construction because no
 * setters exist, though the list itself stays mutable by whoever holds it.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 二级筛选的一组：type 是左侧分类名，list 是右侧的条目。
 */
public class FilterTwoEntity {

    private String type;
    private List<FilterEntity> list;

    public FilterTwoEntity(String type, List<FilterEntity> list) {
        this.type = type;
        this.list = list;
    }

    public String getType() {
        return type;
    }

    public List<FilterEntity> getList() {
        return list;
    }
}
