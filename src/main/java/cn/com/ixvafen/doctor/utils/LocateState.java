/*
 * Integer codes for location state: in progress, finished successfully, or finished with failure.
 */
package cn.com.ixvafen.doctor.utils;

public class LocateState {
	/**
	 *  定位中
	 */
	public static final int LOCATING = 111;
	/**
	 * 定位完成且成功
	 */
	public static final int SUCCESS = 888;
	/**
	 * 定位完成且失败
	 */
	public static final int FAILED = 666;

}
