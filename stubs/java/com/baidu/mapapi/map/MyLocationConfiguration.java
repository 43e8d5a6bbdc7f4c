// Stand-in for Baidu's MyLocationConfiguration (com.baidu.mapapi.map): how the own-location layer is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    final LocationMode locationMode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection,
            BitmapDescriptor customMarker) {
        this.locationMode = locationMode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    /**
     * Only FOLLOWING; the SDK adds NORMAL and COMPASS.
     */
    public enum LocationMode {
        FOLLOWING
    }
}
