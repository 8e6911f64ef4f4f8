/*
 * Converts between date strings and millisecond timestamps. Each call makes a new SimpleDateFormat
 * in the default locale and time zone.
 */
package cn.com.ixvafen.doctor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间戳转换
 */
public class DateUtils {

    /**
     * 按 pattern 解析日期字符串, 返回毫秒时间戳; 无法解析时返回 0
     */
    public static long getStringToDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String getDateToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
