// Stand-in for youth Banner 1.x's BannerConfig: indicator styles and the default turn delay.
package com.youth.banner;

public final class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int TIME = 2000;

    private BannerConfig() {
    }
}
