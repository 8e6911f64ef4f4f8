// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): one located position.
package com.amap.api.location;

public class AMapLocation {

    private final int errorCode;
    private final String city;
    private final double latitude;
    private final double longitude;

    AMapLocation(int errorCode, String city, double latitude, double longitude) {
        this.errorCode = errorCode;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * 0 means the location is valid.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The stand-in knows no city codes.
     */
    public String getCityCode() {
        return "";
    }
}
