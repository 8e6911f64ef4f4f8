/*
 * An immutable title/count pair: both fields are set once in the constructor and are only read
 * afterwards.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 评价筛选标签：标题和该类评价的条数。
 */
public class FlowBean {

    private String title;
    private int count;

    public FlowBean(String title, int count) {
        this.title = title;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }
}
