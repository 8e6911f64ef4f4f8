/*
 * Static checks backed by precompiled regexes; the three pattern checks return false for null and
 * require the whole string to match.
 */
package cn.com.ixvafen.doctor.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtils {

    /**
     * A 1, then a digit 3-9, then nine digits: "13812345678" passes and "12812345678" fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    //同时含字母和数字, 且只有字母和数字
    private static final Pattern LETTER_DIGIT = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$");

    /**
     * null、空串或只有空白
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 11 位大陆手机号
     */
    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /**
     * 数字字母组合
     */
    public static boolean isLetterDigit(String str) {
        return str != null && LETTER_DIGIT.matcher(str).matches();
    }
}
