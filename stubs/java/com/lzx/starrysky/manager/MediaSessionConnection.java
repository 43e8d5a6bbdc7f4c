// Stand-in for the music player library com.lzx.starrysky: MediaSessionConnection, the link to the play
// service. connect() marks it connected and calls the OnConnectListener on the main looper.
package com.lzx.starrysky.manager;

import android.os.Handler;
import android.os.Looper;

public class MediaSessionConnection {

    private static MediaSessionConnection instance;

    private boolean connected;
    private OnConnectListener connectListener;

    public static synchronized MediaSessionConnection getInstance() {
        if (instance == null) {
            instance = new MediaSessionConnection();
        }
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnectListener(OnConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void connect() {
        connected = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connectListener != null) {
                connectListener.onConnected();
            }
        });
    }

    public interface OnConnectListener {
        void onConnected();
    }
}
