/*
 * Holds one process-wide, lazily created record of the filter menu's current choices. Callers
 * write the fields directly, and the three title getters turn null into an empty string for
 * display. clear() puts every field back to its starting value, with position -1 meaning nothing
 * is chosen.
 */
package cn.com.ixvafen.doctor.utils;

/**
 * 筛选菜单当前的选择 (单例), 由菜单 Adapter 写入, 列表页读取后发起查询
 */
public class FilterUrl {

    private static FilterUrl sFilterUrl;

    //最近一次选择所在的菜单位置和文字
    public int position = -1;
    public String positionTitle;
    public String singleListPosition;
    public String singleGridPosition;
    public String doubleListLeft;
    public String doubleListRight;
    public String doubleGridBottom;

    private FilterUrl() {
    }

    public static FilterUrl instance() {
        // The instance is created on the first call and then kept for the life of the process.
        if (sFilterUrl == null) {
            sFilterUrl = new FilterUrl();
        }
        return sFilterUrl;
    }

    public String getSingleGridPositionTitle() {
        return singleGridPosition == null ? "" : singleGridPosition;
    }

    public String getSingleListPositionTitle() {
        return singleListPosition == null ? "" : singleListPosition;
    }

    public String getDoubleGridBottomTitle() {
        return doubleGridBottom == null ? "" : doubleGridBottom;
    }

    /**
     * 清空所有选择
     */
    public void clear() {
        position = -1;
        positionTitle = null;
        singleListPosition = null;
        singleGridPosition = null;
        doubleListLeft = null;
        doubleListRight = null;
        doubleGridBottom = null;
    }
}
