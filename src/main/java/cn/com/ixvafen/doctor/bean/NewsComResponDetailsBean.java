package cn.com.ixvafen.doctor.bean;

/**
 * One comment with the item it is about and its first replies (the same comment object as a hot
 * review); classType says which kind of item it is.
 */
public class NewsComResponDetailsBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends HotReviewBean.DataBean {

        private String classType;

        public String getClassType() {
            return classType;
        }
    }
}
