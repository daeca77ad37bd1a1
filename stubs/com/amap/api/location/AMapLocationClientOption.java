// Stand-in for AMap location (com.amap.api.location): see AMapLocationClient.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * AMap's enums also have Battery_Saving and Device_Sensors modes, an HTTPS protocol and ZH and
     * EN languages; this stub offers one value each.
     */
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP }

    public enum GeoLanguage { DEFAULT }

    private static AMapLocationProtocol locationProtocol = AMapLocationProtocol.HTTP;

    /**
     * AMapLocationClient here reads only interval, needAddress and onceLocation; the other
     * settings are kept and returned but change nothing.
     */
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean gpsFirst;
    private long httpTimeOut = 30000;
    private long interval = 2000;
    private boolean needAddress = true;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean sensorEnable;
    private boolean wifiScan = true;
    private boolean locationCacheEnable = true;
    private GeoLanguage geoLanguage = GeoLanguage.DEFAULT;

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
        locationProtocol = protocol;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
    }

    public boolean isGpsFirst() {
        return gpsFirst;
    }

    public void setGpsFirst(boolean value) {
        gpsFirst = value;
    }

    public long getHttpTimeOut() {
        return httpTimeOut;
    }

    public void setHttpTimeOut(long value) {
        httpTimeOut = value;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long value) {
        interval = value;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean value) {
        needAddress = value;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean value) {
        onceLocation = value;
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    public void setOnceLocationLatest(boolean value) {
        onceLocationLatest = value;
    }

    public boolean isSensorEnable() {
        return sensorEnable;
    }

    public void setSensorEnable(boolean value) {
        sensorEnable = value;
    }

    public boolean isWifiScan() {
        return wifiScan;
    }

    public void setWifiScan(boolean value) {
        wifiScan = value;
    }

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public void setLocationCacheEnable(boolean value) {
        locationCacheEnable = value;
    }

    public GeoLanguage getGeoLanguage() {
        return geoLanguage;
    }

    public void setGeoLanguage(GeoLanguage value) {
        geoLanguage = value;
    }
}
