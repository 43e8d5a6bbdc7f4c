// Stand-in for Baidu's PoiDetailSearchResult (com.baidu.mapapi.search.poi): the details of the asked uids.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiDetailInfo;

import java.util.List;

public class PoiDetailSearchResult {
    private final List<PoiDetailInfo> poiDetailInfoList;

    PoiDetailSearchResult(List<PoiDetailInfo> poiDetailInfoList) {
        this.poiDetailInfoList = poiDetailInfoList;
    }

    public List<PoiDetailInfo> getPoiDetailInfoList() {
        return poiDetailInfoList;
    }
}
