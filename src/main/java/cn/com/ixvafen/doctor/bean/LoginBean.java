/*
 * Holds the server's reply as plain read-only fields, and a caller reads getData().getUser() and
 * then the user's id, nickname, avatar and bound accounts. No constructor or setter assigns any
 * field, so every value stays null until the fields are filled directly, and each step of the
 * chain can be null.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * Log-in or registration result; data.user is the signed-in user.
 */
public class LoginBean {

    private String retcode;
    private String retmsg;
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

    public static class DataBean {

        private UserBean user;

        /**
         * Returns null when the reply carried no user, so check it before reading the id or any
         * name.
         */
        public UserBean getUser() {
            return user;
        }

        public static class UserBean {

            private String id;
            private String nickname;
            private String avatar;
            private String wxopenid;
            private String qqopenid;
            private String boundTel;
            private String boundEmail;

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getWxopenid() {
                return wxopenid;
            }

            public String getQqopenid() {
                return qqopenid;
            }

            public String getBoundTel() {
                return boundTel;
            }

            public String getBoundEmail() {
                return boundEmail;
            }
        }
    }
}
