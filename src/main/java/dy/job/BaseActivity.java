/*
 * Creates the shared map, image loader and cache for each screen. RxJava subscriptions go into a
 * CompositeDisposable that is made on first use, and onDestroy disposes it, so every request added
 * through addDisposable ends with the screen.
 */
package dy.job;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import dy.util.ACache;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;

/**
 * Base of the app's screens: onCreate sets the shared fields, then runs loadViewLayout() and
 * init(), all before the subclass's own onCreate body.
 */
public abstract class BaseActivity extends FragmentActivity {
    public LinkedHashMap<String, String> map;
    public ImageLoader imageLoader;
    public ACache mCache;
    /**
     * Made on first use; it stays null for screens that never add a subscription, and onDestroy
     * then skips it.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map = new LinkedHashMap<>();
        imageLoader = ImageLoader.getInstance();
        mCache = ACache.get(this);
        loadViewLayout();
        // init runs after loadViewLayout, so it can rely on whatever loadViewLayout set up.
        init();
    }

    public abstract void loadViewLayout();

    public abstract void init();

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    public void addDisposable(Disposable disposable) {
        // Adding goes through the getter, so the first add creates the container.
        getCompositeDisposable().add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            // Once disposed, the container also disposes at once anything added to it later.
            compositeDisposable.dispose();
        }
    }
}
