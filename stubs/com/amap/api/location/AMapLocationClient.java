// Stand-in for the AMap location SDK's AMapLocationClient, which answers through AMap's servers. Here
// the device's own location service is the source: the last known fix (GPS, then network) from
// LocationManager and the city from Geocoder. Results are posted to the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Each startLocation call cancels pending work, reads a last known fix and geocodes it on the
 * calling thread, then posts the result to the listener on the main looper and, unless once-only,
 * posts itself again after the interval.
 */
public class AMapLocationClient {
    // 没有定位结果
    private static final int ERROR_NO_FIX = 1;

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(app);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    // 定位一次；非单次定位时每隔interval毫秒再定位，直到stopLocation
    public void startLocation() {
        stopLocation();
        final AMapLocation location = locate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
        if (!option.onceLocation) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLocation();
                }
            }, option.interval);
        }
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        Location fix;
        try {
            fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_FIX, "no location permission: " + e.getMessage());
        }
        if (fix == null) {
            return new AMapLocation(ERROR_NO_FIX, "no location fix");
        }
        String city = null;
        try {
            List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                city = addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            // 地理编码失败时城市为空
        }
        return new AMapLocation(fix, city);
    }
}
