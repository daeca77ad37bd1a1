// Stand-in for AMap location (com.amap.api.location): the real library asks AMap's servers for the position and
// the address, and has no setting to point it elsewhere. This one reports the device's own location with no
// network: the platform LocationManager's last known fix (GPS, then network provider) and, for the address
// fields, android.location.Geocoder when it has a result (else empty strings). The listener is called on the main
// thread, every `interval` ms while started unless once-location; with no fix (or no permission) it reports
// errorCode 12 once.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = read();
            boolean again = location.errorCode == AMapLocation.LOCATION_SUCCESS && !option.isOnceLocation();
            if (!again) {
                started = false;
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (again && started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation read() {
        AMapLocation result = new AMapLocation();
        Location fix = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (fix == null) {
                    fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            result.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
            result.errorInfo = "no location permission or no fix";
            result.locationDetail = "LocationManager has no last known location";
            return result;
        }
        result.errorCode = AMapLocation.LOCATION_SUCCESS;
        result.errorInfo = "success";
        result.provider = fix.getProvider() == null ? "" : fix.getProvider();
        result.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI;
        result.longitude = fix.getLongitude();
        result.latitude = fix.getLatitude();
        result.accuracy = fix.getAccuracy();
        result.speed = fix.getSpeed();
        result.bearing = fix.getBearing();
        if (fix.getExtras() != null) {
            result.satellites = fix.getExtras().getInt("satellites", 0);
        }
        result.qualityReport.gpsSatellites = result.satellites;
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    result.country = orEmpty(a.getCountryName());
                    result.province = orEmpty(a.getAdminArea());
                    result.city = orEmpty(a.getLocality());
                    result.district = orEmpty(a.getSubLocality());
                    result.address = orEmpty(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                    result.poiName = orEmpty(a.getFeatureName());
                    // cityCode and adCode are AMap's own codes; the platform geocoder has none: they stay empty.
                }
            } catch (Exception e) {
                // No address: the fields stay empty.
            }
        }
        return result;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
