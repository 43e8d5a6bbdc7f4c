// Stand-in for Baidu's BitmapDescriptor (com.baidu.mapapi.map): names the drawable of a map marker.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
