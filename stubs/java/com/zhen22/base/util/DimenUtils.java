// Stand-in for the app's UI base library com.zhen22.base: DimenUtils, dp to pixels with the screen density.
package com.zhen22.base.util;

import android.content.res.Resources;

public class DimenUtils {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
