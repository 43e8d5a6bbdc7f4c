// Stand-in for the app's UI base library com.zhen22.base: Util, holds the application's context
// (set by the Application at start).
package com.zhen22.base.util;

import android.content.Context;

public class Util {

    private static Context context;

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
