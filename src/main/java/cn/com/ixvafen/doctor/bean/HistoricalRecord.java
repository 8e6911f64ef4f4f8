package cn.com.ixvafen.doctor.bean;

import org.litepal.crud.DataSupport;

/**
 * A saved search word (LitePal table); type tells which search it belongs to.
 */
public class HistoricalRecord extends DataSupport {

    private String searchName;
    private String type;

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
