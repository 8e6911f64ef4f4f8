/*
 * Groups the data for the drop-down filters: three flat FilterEntity lists and one list of
 * two-level FilterTwoEntity groups. Unlike the response beans, every field has a public setter and
 * there is no constructor, so a new instance has all four lists null until the caller sets them.
 * Getters return the stored list, not a copy.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 下拉筛选菜单的数据：排序、筛选、类型筛选三个单列表和一个二级分类。
 */
public class FilterData {

    private List<FilterEntity> sorts;
    private List<FilterEntity> filters;
    private List<FilterEntity> typeFilters;
    private List<FilterTwoEntity> category;

    public List<FilterEntity> getSorts() {
        return sorts;
    }

    public void setSorts(List<FilterEntity> sorts) {
        this.sorts = sorts;
    }

    public List<FilterEntity> getFilters() {
        return filters;
    }

    public void setFilters(List<FilterEntity> filters) {
        this.filters = filters;
    }

    public List<FilterEntity> getTypeFilters() {
        return typeFilters;
    }

    public void setTypeFilters(List<FilterEntity> typeFilters) {
        this.typeFilters = typeFilters;
    }

    public List<FilterTwoEntity> getCategory() {
        return category;
    }

    public void setCategory(List<FilterTwoEntity> category) {
        this.category = category;
    }
}
