/*
 * Holds a user profile response: a retcode and retmsg status pair plus a nested DataBean with the
 * profile fields. Every field can only be read through getters, except DataBean.gen, which setGen
 * can change after the object exists.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * A user's profile (the signed-in user or another user's page).
 */
public class UserBean {

    private String retcode;
    private String retmsg;
    /**
     * Stays null unless something fills it, so a caller of getData() must check it before reading
     * profile fields.
     */
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Profile fields of the response; every field but gen is text and defaults to null when
     * absent.
     */
    public static class DataBean {

        private String nickname;
        private String avatar;
        private String briday;
        private String city;
        private String appCity;
        private String boundTel;
        private String boundEmail;
        private String pwd;
        private String wxopenid;
        private String qqopenid;
        private String organizingDataStatus;
        private String realname;
        private String agentnotupgrade;
        /**
         * fansNum, genNum and likeNum are strings, so a caller doing arithmetic on them must parse
         * them and handle null or non-numeric text.
         */
        private String fansNum;
        private String genNum;
        private String likeNum;
        /**
         * A primitive, so it is false when never set, unlike the String fields, which are null.
         */
        private boolean gen;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBriday() {
            return briday;
        }

        public String getCity() {
            return city;
        }

        public String getAppCity() {
            return appCity;
        }

        public String getBoundTel() {
            return boundTel;
        }

        public String getBoundEmail() {
            return boundEmail;
        }

        public String getPwd() {
            return pwd;
        }

        public String getWxopenid() {
            return wxopenid;
        }

        public String getQqopenid() {
            return qqopenid;
        }

        public String getOrganizingDataStatus() {
            return organizingDataStatus;
        }

        public String getRealname() {
            return realname;
        }

        public String getAgentnotupgrade() {
            return agentnotupgrade;
        }

        public String getFansNum() {
            return fansNum;
        }

        public String getGenNum() {
            return genNum;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public boolean isGen() {
            return gen;
        }

        /**
         * The only mutator in the class, so gen is the one value that can change without building
         * a new bean.
         */
        public void setGen(boolean gen) {
            this.gen = gen;
        }
    }
}
