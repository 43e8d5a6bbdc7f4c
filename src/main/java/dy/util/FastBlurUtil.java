/*
 * Downloads an image over a blocking HTTP connection and blurs it cheaply: it shrinks the image by
 * a factor, then stretches it back with filtering. Because of the network access, it has to run
 * off the main thread.
 */
package dy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FastBlurUtil {

    /**
     * Downloads the image at url and blurs it (shrunk by radius, then scaled back). Never null:
     * on any failure a 1x1 blank bitmap is returned.
     */
    public static Bitmap GetUrlBitmap(String url, int radius) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Bitmap bitmap;
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // The finally block disconnects even when reading or decoding throws.
                connection.disconnect();
            }
            if (bitmap != null) {
                // A radius of 0 or less becomes 1, which keeps the size. A radius of 8 turns
                // 400x300 into 50x37, which is then stretched back to 400x300.
                int scale = Math.max(1, radius);
                Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale),
                        Math.max(1, bitmap.getHeight() / scale), true);
                return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when decoding gives null or anything throws, including a bad URL or a timeout.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
