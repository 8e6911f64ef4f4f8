package cn.com.ixvafen.doctor.bean;

/**
 * Result of a third-party account call; data is the text "true" or "false".
 */
public class ThreeBean {

    private String retcode;
    private String retmsg;
    private String data;

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public String isData() {
        return data;
    }
}
