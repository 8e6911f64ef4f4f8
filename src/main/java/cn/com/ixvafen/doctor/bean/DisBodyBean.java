/*
 * Unlike most replies here, data is a bare list, and each entry holds only the body-part name in
 * dictName.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 疾病的身体部位分类。
 */
public class DisBodyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String dictName;

        public String getDictName() {
            return dictName;
        }
    }
}
