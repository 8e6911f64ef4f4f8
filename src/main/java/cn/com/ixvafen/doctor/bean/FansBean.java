/*
 * Represents a follow or fan list: a retcode plus a plain list of DataBean entries, one per other
 * user. Unlike most beans here, data is a List directly rather than being wrapped in another
 * DataBean.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * 粉丝/关注列表。
 */
public class FansBean {

    private String retcode;
    private List<DataBean> data;

    public String getRetcode() {
        return retcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * isGenerator: whether the current user follows this user.
     */
    public static class DataBean {

        private String toUserId;
        private String toUserName;
        private String toUserPic;
        private String generator;
        private String fans;
        private boolean isGenerator;

        public String getToUserId() {
            return toUserId;
        }

        public String getToUserName() {
            return toUserName;
        }

        public String getToUserPic() {
            return toUserPic;
        }

        public String getGenerator() {
            return generator;
        }

        public String getFans() {
            return fans;
        }

        public boolean isIsGenerator() {
            return isGenerator;
        }

        /**
         * setIsGenerator is the only setter in this file, so the follow flag is the one field that
         * can change after the object is built.
         */
        public void setIsGenerator(boolean isGenerator) {
            this.isGenerator = isGenerator;
        }
    }
}
