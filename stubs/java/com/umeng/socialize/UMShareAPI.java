// Stand-in for the Umeng social SDK (com.umeng.socialize.UMShareAPI): plain third-party sign-in.
// There is no WeChat or QQ app to hand over to, so getPlatformInfo answers at once (on the main
// thread) with a plain profile of this device's user on that platform; the ids and name can be
// set with the system properties doctor.social.uid and doctor.social.name.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {

    // action codes handed to UMAuthListener
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        String name = platform.name().toLowerCase();
        String uid = System.getProperty("doctor.social.uid", name + "-user");
        // HashMap is Serializable; callers pass the map on in an Intent.
        final HashMap<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("unionid", uid);
        data.put("access_token", uid + "-token");
        data.put("refresh_token", uid + "-refresh");
        data.put("expires_in", "7200");
        data.put("name", System.getProperty("doctor.social.name", platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户"));
        data.put("gender", "男");
        data.put("iconurl", "");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /**
     * Sign-in and share answer without another app, so no result comes back to forward.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
