package dy.util;

import android.support.design.widget.TabLayout;

public class ViewUtil {

    /**
     * The indicator keeps the width TabLayout gives it.
     */
    public static void setIndicatorWidth(TabLayout tabLayout) {
    }
}
