/*
 * Downloads a url into a file on a new thread and reports to a listener on the main thread through
 * a Handler on the main looper. The listener first gets onStart with the content length, then one
 * onProgress per chunk read, then onFinish. An exception at any step sends onCancel instead of
 * onFinish.
 */
package dy.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到指定位置，在主线程上报告开始、进度、结束或取消
 */
public class DownloadUtils {

    public interface DownloadListener {
        void onStart(int downloadSize);

        void onProgress(int downloadSize, float percent);

        void onFinish();

        void onCancel();
    }

    public static void start(Context context, final File file, final String url, final DownloadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength returns -1 when the server sends no length, and onStart
                    // receives that value as it is.
                    final int total = connection.getContentLength();
                    handler.post(() -> listener.onStart(total));
                    // Creates any missing parent folders; if that fails, FileOutputStream throws
                    // below and the listener gets onCancel.
                    file.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    // FileOutputStream truncates an existing file, so a new download replaces its
                    // content.
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Copied into final locals so each posted lambda keeps this chunk's
                        // values.
                        final int size = done;
                        // Percent runs from 0 to 100; for example, 4096 of 16384 bytes gives 25.0.
                        // When the length is unknown (-1) or 0, it stays 0.
                        final float percent = total > 0 ? size * 100f / total : 0;
                        // One post per buffer read, so a large file queues many progress callbacks
                        // on the main thread.
                        handler.post(() -> listener.onProgress(size, percent));
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    handler.post(listener::onFinish);
                } catch (Exception e) {
                    // A failed connection, read or write ends here. onStart and some onProgress
                    // calls may already have been sent.
                    handler.post(listener::onCancel);
                }
            }
        }).start();
    }
}
