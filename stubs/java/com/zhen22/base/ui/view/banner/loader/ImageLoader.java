// Stand-in for the app's UI base library com.zhen22.base: the Banner's image loader, which shows one path
// in one page view.
package com.zhen22.base.ui.view.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);
}
