/*
 * Parses JSON into a given class with fastjson; any parse failure yields null.
 */
package cn.com.ixvafen.doctor.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
	public static <T> T parseObject(String json, Class<T> clazz){
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}
