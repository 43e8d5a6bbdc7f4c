// Stand-in for Baidu's LocationClient (com.baidu.location.LocationClient), the device position:
// start() delivers one fix, the fixed place in location.json (a class-path resource), to every
// registered listener on the main looper; stop() drops a fix not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readFix();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The option is ignored, so no scan interval applies and each start gives a single fix.
     * Baidu's client keeps sending fixes at the interval set in the option.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        handler.removeCallbacks(deliver);
    }

    private static BDLocation readFix() {
        InputStream in = LocationClient.class.getClassLoader().getResourceAsStream("location.json");
        try {
            JSONObject fix = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
            in.close();
            return new BDLocation(fix.getDoubleValue("latitude"), fix.getDoubleValue("longitude"),
                    fix.getFloatValue("radius"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
