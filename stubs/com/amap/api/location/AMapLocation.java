// Stand-in for the AMap location SDK's AMapLocation: a fix from the device's location service with
// the city from its geocoder, or an error code and text when there is no fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    private int errorCode;
    private String errorInfo = "success";
    private String city;

    AMapLocation(Location fix, String city) {
        super(fix);
        this.city = city;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    // 城市，地理编码查不到时为null
    public String getCity() {
        return city;
    }
}
