/*
 * Holds the parsed reply naming which search tab to open. data is a primitive int, so it can never
 * be null, and 0 means the doctor tab.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 综合搜索的首选分类：data 是 CompsiveActivity 打开的页签序号（0 医生）。
 */
public class ChiefBean {

    private String retcode;
    private int data;

    public String getRetcode() {
        return retcode;
    }

    public int getData() {
        return data;
    }
}
