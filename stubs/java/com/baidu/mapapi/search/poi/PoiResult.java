// Stand-in for Baidu's PoiResult (com.baidu.mapapi.search.poi.PoiResult): one page of places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Lacks the SDK's error code and place total.
 */
public class PoiResult {
    private final int totalPageNum;
    private final List<PoiInfo> allPoi;

    PoiResult(int totalPageNum, List<PoiInfo> allPoi) {
        this.totalPageNum = totalPageNum;
        this.allPoi = allPoi;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
