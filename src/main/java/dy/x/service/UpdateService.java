/*
 * Handles each start by reading the download URL and version from the intent and building the
 * target file path. The download runs on a new thread, which stops the service for that start when
 * it is done. The service cannot be bound.
 */
package dy.x.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;


/**
 * Downloads the new apk (extra update_url) to the path SettingFragment checks:
 * external storage /recruitapp/recruitapp_dy_apk/ + update_version + "dy.apk".
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent has nothing to download, so that start is ended at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("update_url");
        final File apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/recruitapp/recruitapp_dy_apk/" + intent.getStringExtra("update_version") + "dy.apk");
        // Network access has to stay off the main thread, where the platform refuses it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, apkFile);
                // stopSelf(startId) only stops the service when no later start has arrived, so
                // overlapping downloads each get to finish.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url, File apkFile) {
        HttpURLConnection connection = null;
        try {
            apkFile.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apkFile)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing or bad update_url, deletes the file so no partial
            // package is left at the path that is checked.
            apkFile.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
