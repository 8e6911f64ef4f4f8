/*
 * Checks whether each of three navigation apps is installed, and opens driving directions in one
 * of them through its URI scheme. Each open method builds a scheme URI from the start and end
 * names and coordinates, URL-encoding the names and the caller's package. start() then sends the
 * URI as an ACTION_VIEW intent limited to that app's package. start() does no install check
 * itself, and with the package pinned, a missing app makes startActivity throw
 * ActivityNotFoundException.
 */
package cn.com.ixvafen.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 调起第三方地图导航 (高德、百度、腾讯), 调用前先判断是否安装
 */
public class MapUtil {

    private static final String PN_GAODE_MAP = "com.autonavi.minimap";
    private static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, and that is
     * turned into false.
     */
    private static boolean isInstalled(String packageName) {
        try {
            UIUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 高德地图驾车路线: 起点 slat,slon (sname), 终点 dlat,dlon (dname)
     */
    public static void openGaoDeNavi(Context context, Double slat, Double slon, String sname, double dlon, double dlat, String dname) {
        // The destination arguments arrive as dlon then dlat; each is written into its matching
        // field.
        String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(sname)
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname) + "&dev=0&t=0";
        start(context, PN_GAODE_MAP, uri);
    }

    public static void openBaiDuNavi(Context context, Double slat, Double slon, String sname, double dlon, double dlat, String dname) {
        // The pipe separates the place name from its latlng pair, and coord_type declares the
        // coordinates as gcj02.
        String uri = "baidumap://map/direction?origin=name:" + Uri.encode(sname) + "|latlng:" + slat + "," + slon
                + "&destination=name:" + Uri.encode(dname) + "|latlng:" + dlat + "," + dlon
                + "&coord_type=gcj02&mode=driving&src=" + Uri.encode(context.getPackageName());
        start(context, PN_BAIDU_MAP, uri);
    }

    public static void openTencentMap(Context context, Double slat, Double slon, String sname, double dlon, double dlat, String dname) {
        String uri = "qqmap://map/routeplan?type=drive&from=" + Uri.encode(sname) + "&fromcoord=" + slat + "," + slon
                + "&to=" + Uri.encode(dname) + "&tocoord=" + dlat + "," + dlon
                + "&referer=" + Uri.encode(context.getPackageName());
        start(context, PN_TENCENT_MAP, uri);
    }

    private static void start(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // NEW_TASK allows the launch from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
