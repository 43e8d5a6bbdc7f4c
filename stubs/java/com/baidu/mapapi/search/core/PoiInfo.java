// Stand-in for Baidu's PoiInfo (com.baidu.mapapi.search.core.PoiInfo): one place in a search result.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public LatLng location;
}
