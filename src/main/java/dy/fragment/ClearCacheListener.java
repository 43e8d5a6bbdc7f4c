package dy.fragment;

import android.view.View;

/**
 * Clears the image cache (memory and disk) and says so in the cache row.
 */
public class ClearCacheListener implements View.OnClickListener {
    private final SettingFragment fragment;

    public ClearCacheListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.imageLoader.clearMemoryCache();
        fragment.imageLoader.clearDiskCache();
        SettingFragment.getCacheText(fragment).setText("已清空缓存");
    }
}
