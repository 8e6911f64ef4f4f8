/*
 * Sets up app-wide state once per process. onCreate keeps the application Context in a static
 * field, loads or creates the install ID appUid through SharedPrefreUtils, then starts LitePal and
 * Album with MediaLoader as Album's image loader. Activities can be registered by name with
 * addDestoryActivity and later finished from anywhere with destoryActivity. Both calls share the
 * static map, so an activity must be registered before it can be finished by name.
 */
package cn.com.ixvafen.doctor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.com.ixvafen.doctor.utils.MediaLoader;
import cn.com.ixvafen.doctor.utils.SharedPrefreUtils;

import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.litepal.LitePal;

/**
 * 全局 Application: 初始化第三方库, 保存本机标识, 管理待销毁的 Activity
 */
public class MyApplication extends Application {

    /**
     * 本机安装标识, 首次启动时生成并保存; 图形验证码按它生成和校验
     */
    public static String appUid;
    /**
     * Set in onCreate; getContext returns null until that has run.
     */
    private static Context context;
    //待销毁的 Activity, 按名称登记
    private static final Map<String, Activity> destoryMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SharedPrefreUtils sp = new SharedPrefreUtils();
        appUid = sp.getSharedPreferenceData(this, "appUid");
        if (appUid == null) {
            // A random UUID with its dashes removed gives 32 hex characters. It is saved at once,
            // so later launches read it back instead of making a new one.
            appUid = UUID.randomUUID().toString().replace("-", "");
            sp.setSharedPreferenceData(this, "appUid", appUid);
        }
        //搜索历史数据库
        LitePal.initialize(this);
        //相册
        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 添加到销毁队列
     *
     * @param activity 要销毁的activity
     * @param name     登记的名称
     */
    public static void addDestoryActivity(Activity activity, String name) {
        // A second activity put under the same name replaces the first in the map, and
        // destoryActivity will no longer finish the replaced one.
        destoryMap.put(name, activity);
    }

    /**
     * 销毁以 name 登记的 Activity, 没有登记时不做任何事
     */
    public static void destoryActivity(String name) {
        // remove drops the entry, so a second call with the same name finds nothing and does
        // nothing.
        Activity activity = destoryMap.remove(name);
        if (activity != null) {
            activity.finish();
        }
    }
}
