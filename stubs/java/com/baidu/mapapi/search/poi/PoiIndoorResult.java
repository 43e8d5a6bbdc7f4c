// Stand-in for Baidu's PoiIndoorResult (com.baidu.mapapi.search.poi): indoor answer type, never delivered.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
