// Stand-in for Baidu's PoiDetailResult (com.baidu.mapapi.search.poi): the older detail answer type,
// never delivered by the stand-in search.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
