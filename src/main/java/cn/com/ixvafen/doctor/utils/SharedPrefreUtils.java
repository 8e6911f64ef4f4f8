/*
 * Wraps three private SharedPreferences files behind named getters and setters, and every value is
 * a String. Each call looks up its file again from the given Context, so the class holds no state
 * and a new instance can be made for each use. Writes go through apply(), which updates the
 * in-memory values at once and writes to disk in the background without reporting failure. Reads
 * return null for any key never written or since removed.
 */
package cn.com.ixvafen.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.ixvafen.doctor.bean.LoginBean;

/**
 * 本地存储, 三个文件: 通用键值与夜间模式 ("config"), 登录信息 ("login": id、昵称、头像、第三方
 * openid), 用户资料 ("userData": 手机、邮箱、生日、城市、实名信息). 退出登录清空后两个.
 */
public class SharedPrefreUtils {

    private static final String CONFIG = "config";
    private static final String LOGIN = "login";
    private static final String USER_DATA = "userData";

    /**
     * These strings are the key names on disk; renaming one leaves earlier stored values
     * unreachable under the new name.
     */
    private static final String USER_ID = "userId";
    private static final String USER_NAME = "userName";
    private static final String USER_IMAGE = "userImage";
    private static final String USER_MOBILE = "userMobile";
    private static final String USER_EMAIL = "userEmail";
    private static final String USER_BRIDAY = "userBriday";
    private static final String USER_CITY = "userCity";
    private static final String USER_REAL_STATE = "userRealState";
    private static final String REAL_NAME = "realName";
    private static final String REAL_NUM = "realNum";
    private static final String WEIXIN_OPENID = "weixinOpenId";
    private static final String QQ_OPENID = "qqOpenId";
    private static final String NIGHT = "night";

    private SharedPreferences config(Context context) {
        return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    }

    private SharedPreferences login(Context context) {
        return context.getSharedPreferences(LOGIN, Context.MODE_PRIVATE);
    }

    private SharedPreferences userData(Context context) {
        return context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
    }

    /**
     * All login-file setters go through here; a null value removes the key, because
     * SharedPreferences.Editor treats a null string as remove.
     */
    private void saveLogin(Context context, String key, String value) {
        login(context).edit().putString(key, value).apply();
    }

    private String getLogin(Context context, String key) {
        return login(context).getString(key, null);
    }

    /**
     * The same rule holds for the userData file: a null value deletes the entry rather than
     * storing an empty string.
     */
    private void saveUser(Context context, String key, String value) {
        userData(context).edit().putString(key, value).apply();
    }

    private String getUser(Context context, String key) {
        return userData(context).getString(key, null);
    }

    /**
     * 通用键值, 没有时返回 null
     */
    public String getSharedPreferenceData(Context context, String key) {
        return config(context).getString(key, null);
    }

    public void setSharedPreferenceData(Context context, String key, String value) {
        config(context).edit().putString(key, value).apply();
    }

    /**
     * 登录成功后保存用户 id 和绑定的手机、邮箱
     */
    public void writeUserData(Context context, LoginBean.DataBean.UserBean user) {
        // Whatever getId() returns is stored through String.valueOf, so an id of 42 is read back
        // by getUserId as "42".
        saveLogin(context, USER_ID, String.valueOf(user.getId()));
        // Mobile and email go to the userData file in one edit, while the id went to the login
        // file. A null bound phone or email removes any earlier value, and nickname and avatar are
        // not written here.
        userData(context).edit()
                .putString(USER_MOBILE, user.getBoundTel())
                .putString(USER_EMAIL, user.getBoundEmail())
                .apply();
    }

    /**
     * 登录用户的 id, 未登录时为 null
     */
    public String getUserId(Context context) {
        return getLogin(context, USER_ID);
    }

    /**
     * Name and avatar live in the login file, so clear() wipes them together with the id.
     */
    public void saveUserName(Context context, String name) {
        saveLogin(context, USER_NAME, name);
    }

    public String getUserName(Context context) {
        return getLogin(context, USER_NAME);
    }

    public void saveUserImage(Context context, String image) {
        saveLogin(context, USER_IMAGE, image);
    }

    public String getUserImage(Context context) {
        return getLogin(context, USER_IMAGE);
    }

    public void saveUserMobile(Context context, String mobile) {
        saveUser(context, USER_MOBILE, mobile);
    }

    /**
     * 绑定的手机号, 与 saveUserMobile 同一项
     */
    public void saveUserBundMobile(Context context, String mobile) {
        saveUser(context, USER_MOBILE, mobile);
    }

    public String getUserMobile(Context context) {
        return getUser(context, USER_MOBILE);
    }

    /**
     * 绑定的邮箱, 由 getUserEmail 读出
     */
    public void saveUserBundEmail(Context context, String email) {
        saveUser(context, USER_EMAIL, email);
    }

    public String getUserEmail(Context context) {
        return getUser(context, USER_EMAIL);
    }

    /**
     * 生日, yyyy-MM-dd
     */
    public void saveUserBriday(Context context, String briday) {
        saveUser(context, USER_BRIDAY, briday);
    }

    public String getUserBriday(Context context) {
        return getUser(context, USER_BRIDAY);
    }

    public void saveUserCity(Context context, String city) {
        saveUser(context, USER_CITY, city);
    }

    public String getUserCity(Context context) {
        return getUser(context, USER_CITY);
    }

    /**
     * 实名认证状态
     */
    public void saveUserRealState(Context context, String state) {
        saveUser(context, USER_REAL_STATE, state);
    }

    public String getUserRealState(Context context) {
        return getUser(context, USER_REAL_STATE);
    }

    public void saveRealName(Context context, String realName) {
        saveUser(context, REAL_NAME, realName);
    }

    public String getRealName(Context context) {
        return getUser(context, REAL_NAME);
    }

    /**
     * 实名认证的证件号
     */
    public void saveRealNum(Context context, String realNum) {
        saveUser(context, REAL_NUM, realNum);
    }

    public String getRealNum(Context context) {
        return getUser(context, REAL_NUM);
    }

    public void saveWeixinOpenId(Context context, String openId) {
        saveLogin(context, WEIXIN_OPENID, openId);
    }

    public String getWeixinOpenId(Context context) {
        return getLogin(context, WEIXIN_OPENID);
    }

    /**
     * Removes only the WEIXIN openid key; the id and the other login values stay.
     */
    public void removeWeixin(Context context) {
        login(context).edit().remove(WEIXIN_OPENID).apply();
    }

    public void saveQQOpenId(Context context, String openId) {
        saveLogin(context, QQ_OPENID, openId);
    }

    public String getQQOpenId(Context context) {
        return getLogin(context, QQ_OPENID);
    }

    public void removeQQ(Context context) {
        login(context).edit().remove(QQ_OPENID).apply();
    }

    /**
     * 护眼 (夜间) 模式: 有值即开启
     */
    public void saveNight(Context context, String night) {
        // Stored in the config file, so clear() and clearUserData() leave the mode as it was.
        config(context).edit().putString(NIGHT, night).apply();
    }

    public String getNight(Context context) {
        // Any stored value, even an empty string, comes back non-null; only removeNight() brings
        // back null.
        return config(context).getString(NIGHT, null);
    }

    public void removeNight(Context context) {
        config(context).edit().remove(NIGHT).apply();
    }

    /**
     * 清空登录信息
     */
    public void clear(Context context) {
        // Also drops both third-party openids, since they share the login file.
        login(context).edit().clear().apply();
    }

    /**
     * 清空用户资料
     */
    public void clearUserData(Context context) {
        // The user id survives this call; clear() is also needed to drop it.
        userData(context).edit().clear().apply();
    }
}
