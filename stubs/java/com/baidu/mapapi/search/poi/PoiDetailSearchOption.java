// Stand-in for Baidu's PoiDetailSearchOption (com.baidu.mapapi.search.poi): asks the details of uids
// (one uid, or several separated by commas).
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    String poiUids;

    public PoiDetailSearchOption poiUids(String poiUids) {
        this.poiUids = poiUids;
        return this;
    }
}
