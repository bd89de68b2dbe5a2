// Stand-in for the AMap location SDK's AMapLocationClientOption.
package com.amap.api.location;

/**
 * Holds the once-only flag and the repeat interval, 2000 ms by default.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    boolean onceLocation;
    long interval = 2000;

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    // 只有高精度一种，定位总是先GPS再网络
    public void setLocationMode(AMapLocationMode locationMode) {
    }

    // 连续定位的间隔，毫秒
    public void setInterval(long interval) {
        this.interval = interval;
    }
}
