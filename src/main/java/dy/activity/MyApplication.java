/*
 * Application subclass that stores a static reference to itself at creation, then sets up Util and
 * the image loader with its default configuration.
 */
package dy.activity;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhen22.base.util.Util;

public class MyApplication extends Application {
    private static MyApplication instance;

    /** Set by the splash screen from the isComplete reply. */
    public boolean isShowSycnDouPin;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        Util.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
