// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClientOption): the
// options the app sets; the stand-in client reports one location whatever they say.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationPurpose {
        SignIn
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
    }

    public AMapLocationClientOption setInterval(long interval) {
        return this;
    }
}
