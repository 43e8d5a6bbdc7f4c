package dy.util;

import android.graphics.Bitmap;

import dy.activity.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

public class ImageDispose {

    /** Saves bitmap as a JPEG named fileName in the app's cache dir and returns its path. */
    public static String saveMyBitmap(Bitmap bitmap, String fileName) {
        File file = new File(MyApplication.getInstance().getCacheDir(), fileName);
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }
}
