// Stand-in for Baidu's LocationClientOption (com.baidu.location.LocationClientOption): the options
// the app sets; the stand-in's fixes are already in bd09ll, so they change nothing.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
