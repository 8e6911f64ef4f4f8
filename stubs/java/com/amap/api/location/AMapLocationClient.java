// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): a device without
// location hardware or network positioning. startLocation() reports one location to the listener
// on the main thread, read from the system properties doctor.location.city (default 北京市),
// doctor.location.latitude and doctor.location.longitude (default 39.920717 / 116.460535).
// onDestroy() drops the listener.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        final AMapLocation location = new AMapLocation(0,
                System.getProperty("doctor.location.city", "北京市"),
                Double.parseDouble(System.getProperty("doctor.location.latitude", "39.920717")),
                Double.parseDouble(System.getProperty("doctor.location.longitude", "116.460535")));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
