/*
 * Forwards to StringUtils.isEmpty.
 */
package cn.com.ixvafen.doctor.utils;

/**
 * 消息字段判空
 */
public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }
}
