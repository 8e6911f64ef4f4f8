package cn.com.ixvafen.doctor.bean;

/**
 * One row of a grouped category list: either a group title (title true) or an entry of the
 * group named titleName. Rows of one group share the same tag.
 */
public class RightBean {

    private String name;
    private String titleName;
    private boolean title;
    private String tag;
    private String imgsrc;
    private boolean selected;

    public RightBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
