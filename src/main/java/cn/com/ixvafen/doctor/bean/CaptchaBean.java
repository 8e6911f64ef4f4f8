/*
 * Holds the parsed reply to a captcha request: only a return code and a message, with no data
 * block.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * 获取验证码的返回。
 */
public class CaptchaBean {

    private String retcode;
    private String retmsg;

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }
}
