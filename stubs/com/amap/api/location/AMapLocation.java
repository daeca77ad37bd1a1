// Stand-in for AMap location (com.amap.api.location): see AMapLocationClient.
package com.amap.api.location;

/**
 * Unlike AMap's class, which extends android.location.Location, this is a plain holder;
 * AMapLocationClient fills its package-private fields and any it skips stay 0 or empty.
 */
public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;

    int errorCode;
    String errorInfo = "";
    String locationDetail = "";
    int locationType;
    double longitude;
    double latitude;
    float accuracy;
    String provider = "";
    float speed;
    float bearing;
    int satellites;
    String country = "";
    String province = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String adCode = "";
    String address = "";
    String poiName = "";
    final AMapLocationQualityReport qualityReport = new AMapLocationQualityReport();

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getProvider() {
        return provider;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public int getSatellites() {
        return satellites;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return qualityReport;
    }
}
