/*
 * Describes one filter group: its name, the options offered, the options chosen, a display string,
 * and open and clicked flags, all held as plain serializable state.
 */
package cn.com.ixvafen.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class FiltersBean  implements Serializable  {
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<String> filterOption;

    public List<String> getFilterOption() {
        return filterOption;
    }

    public void setFilterOption(List<String> filterOption) {
        this.filterOption = filterOption;
    }

    public List<String> getSelectFilterOption() {
        return SelectFilterOption;
    }

    public void setSelectFilterOption(List<String> SelectFilterOption) {
        this.SelectFilterOption = SelectFilterOption;
    }

    /**
     * Also starts null; nothing here keeps the chosen list a subset of filterOption.
     */
    private List<String> SelectFilterOption;
    /**
     * Starts false; its getter is isoPen and its setter setIsoPen.
     */
    private boolean isoPen=false;
    /**
     * Starts as an empty string, not null, so getShowStr returns "" rather than null until a
     * setter stores something else.
     */
    private String showStr ="";
    private String filterName;
    public boolean isoPen() {
        return isoPen;
    }

    public void setIsoPen(boolean isoPen) {
        this.isoPen = isoPen;
    }



    public String getShowStr() {
        return showStr;
    }

    public void setShowStr(String showStr) {
        this.showStr = showStr;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * Starts false and changes only through setChick.
     */
    private boolean isChick;

    public boolean isChick() {
        return isChick;
    }

    public void setChick(boolean chick) {
        isChick = chick;
    }
}
