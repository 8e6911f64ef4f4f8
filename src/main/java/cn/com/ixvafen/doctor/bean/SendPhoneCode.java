package cn.com.ixvafen.doctor.bean;

/**
 * Plain result of an action: retcode, retmsg and a success flag in data.
 */
public class SendPhoneCode {

    private String retcode;
    private String retmsg;
    private boolean data;

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public boolean isData() {
        return data;
    }
}
