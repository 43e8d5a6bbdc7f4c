// Stand-in for Baidu's BitmapDescriptorFactory (com.baidu.mapapi.map): keeps only the resource id,
// so it needs no context (the app calls it from a field initializer).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
