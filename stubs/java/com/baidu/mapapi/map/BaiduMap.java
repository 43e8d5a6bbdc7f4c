// Stand-in for Baidu's BaiduMap (com.baidu.mapapi.map.BaiduMap): draws nothing, keeps the map status
// (centre and zoom) and reports it to the draw-frame callback after layout and after each status change;
// touches on the MapView reach the touch listener.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private LatLng target;
    private float zoom = 12.0f;
    private int mapType = MAP_TYPE_NORMAL;
    private MyLocationConfiguration locationConfiguration;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapDrawFrameCallback drawFrameCallback;
    private OnMapTouchListener touchListener;
    private boolean destroyed;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.locationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
        this.drawFrameCallback = callback;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.touchListener = listener;
    }

    private void apply(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        drawFrame();
    }

    /** Reports the current status as one drawn frame. */
    void drawFrame() {
        if (destroyed || drawFrameCallback == null) {
            return;
        }
        MapStatus status = new MapStatus(target, zoom);
        drawFrameCallback.onMapDrawFrame(null, status);
        drawFrameCallback.onMapDrawFrame(status);
    }

    /** Moves the centre by a drag of dx, dy pixels (Web Mercator scale at the current zoom). */
    void drag(float dx, float dy) {
        if (target == null || (dx == 0 && dy == 0)) {
            return;
        }
        double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(target.latitude)) / Math.pow(2, zoom);
        double lat = target.latitude + dy * metresPerPixel / 111320.0;
        double lng = target.longitude - dx * metresPerPixel / (111320.0 * Math.cos(Math.toRadians(target.latitude)));
        target = new LatLng(lat, lng);
        drawFrame();
    }

    void touch(MotionEvent event) {
        if (!destroyed && touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    void destroy() {
        destroyed = true;
    }

    public interface OnMapDrawFrameCallback {
        void onMapDrawFrame(GL10 gl, MapStatus status);

        void onMapDrawFrame(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
