// Stand-in for Baidu's MapStatusUpdate (com.baidu.mapapi.map.MapStatusUpdate): a change of centre
// or zoom; a null part leaves that part of the status unchanged.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
