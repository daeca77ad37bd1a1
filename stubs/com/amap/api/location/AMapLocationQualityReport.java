// Stand-in for AMap location (com.amap.api.location): see AMapLocationClient.
package com.amap.api.location;

/**
 * Only gpsSatellites gets set; others keep defaults.
 */
public class AMapLocationQualityReport {
    boolean wifiAble;
    int gpsSatellites;
    String networkType = "";
    long netUseTime;

    public boolean isWifiAble() {
        return wifiAble;
    }

    public int getGPSSatellites() {
        return gpsSatellites;
    }

    public String getNetworkType() {
        return networkType;
    }

    public long getNetUseTime() {
        return netUseTime;
    }
}
