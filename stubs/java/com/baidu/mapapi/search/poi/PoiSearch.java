// Stand-in for Baidu's POI search service (com.baidu.mapapi.search.poi.PoiSearch): searches the places
// in poi.json (a class-path resource) by keyword (a substring of name or tag), by radius around a point
// (haversine, nearest first) or by city, in 0-based pages, and gives details by uid. Every answer
// reaches the listener later, on the main looper, as the service's answers do; destroy() lets the
// listener go, so answers not yet delivered are dropped.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static List<JSONObject> places;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final List<JSONObject> found = new ArrayList<JSONObject>();
        final LatLng centre = option.location;
        if (centre != null) {
            for (JSONObject place : places()) {
                if (matches(place, option.keyword) && distance(centre, place) <= option.radius) {
                    found.add(place);
                }
            }
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(distance(centre, a), distance(centre, b));
                }
            });
        }
        deliver(page(found, option.pageNum, option.pageCapacity));
        // Every search here returns true; the SDK returns false when the request cannot be sent.
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject place : places()) {
            String city = place.getString("city");
            boolean inCity = option.city != null && (option.city.contains(city) || city.contains(option.city));
            if (inCity && matches(place, option.keyword)) {
                found.add(place);
            }
        }
        deliver(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        final List<PoiDetailInfo> details = new ArrayList<PoiDetailInfo>();
        if (option.poiUids != null) {
            for (String uid : option.poiUids.split(",")) {
                for (JSONObject place : places()) {
                    if (uid.trim().equals(place.getString("uid"))) {
                        details.add(new PoiDetailInfo(place.getString("uid"), place.getString("name"),
                                place.getString("address"), place.getString("tag"), location(place),
                                place.getString("detail_url")));
                    }
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(new PoiDetailSearchResult(details));
                }
            }
        });
        return true;
    }

    private void deliver(final PoiResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    private static PoiResult page(List<JSONObject> found, int pageNum, int pageCapacity) {
        int capacity = pageCapacity > 0 ? pageCapacity : 10;
        int totalPages = (found.size() + capacity - 1) / capacity;
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        for (int i = pageNum * capacity; i >= 0 && i < found.size() && i < (pageNum + 1) * capacity; i++) {
            JSONObject place = found.get(i);
            PoiInfo info = new PoiInfo();
            info.uid = place.getString("uid");
            info.name = place.getString("name");
            info.address = place.getString("address");
            info.location = location(place);
            pois.add(info);
        }
        // No match gives an empty list and no error code, whereas the SDK marks such a result as
        // not found.
        return new PoiResult(totalPages, pois);
    }

    private static boolean matches(JSONObject place, String keyword) {
        if (keyword == null || keyword.length() == 0) {
            return true;
        }
        return place.getString("name").contains(keyword) || place.getString("tag").contains(keyword);
    }

    private static LatLng location(JSONObject place) {
        return new LatLng(place.getDoubleValue("lat"), place.getDoubleValue("lng"));
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLng centre, JSONObject place) {
        double lat1 = Math.toRadians(centre.latitude);
        double lat2 = Math.toRadians(place.getDoubleValue("lat"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(place.getDoubleValue("lng") - centre.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.sqrt(h));
    }

    private static synchronized List<JSONObject> places() {
        if (places == null) {
            InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream("poi.json");
            try {
                JSONArray array = JSON.parseObject(in, StandardCharsets.UTF_8, JSONArray.class);
                in.close();
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (int i = 0; i < array.size(); i++) {
                    list.add(array.getJSONObject(i));
                }
                places = list;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }
}
