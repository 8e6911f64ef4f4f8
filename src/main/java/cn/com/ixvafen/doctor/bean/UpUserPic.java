package cn.com.ixvafen.doctor.bean;

/**
 * Result of changing the user's picture.
 */
public class UpUserPic {

    private String retcode;

    public String getRetcode() {
        return retcode;
    }
}
