/*
 * Holds one filter category: a description and its list of child option strings.
 */
package cn.com.ixvafen.doctor.utils;

import java.util.List;

/**
 * 筛选类型请求获取
 */

public class FilterType {
    public String desc;
    public List<String> child;
}
