// Stand-in for Baidu's PoiDetailInfo (com.baidu.mapapi.search.core.PoiDetailInfo): the details of one place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds six fields only; the SDK class also carries telephone, rating, price and more.
 */
public class PoiDetailInfo {
    private final String uid;
    private final String name;
    private final String address;
    private final String tag;
    private final LatLng location;
    private final String detailUrl;

    public PoiDetailInfo(String uid, String name, String address, String tag, LatLng location,
            String detailUrl) {
        this.uid = uid;
        this.name = name;
        this.address = address;
        this.tag = tag;
        this.location = location;
        this.detailUrl = detailUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTag() {
        return tag;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
