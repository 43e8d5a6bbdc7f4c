// Stand-in for the Baidu map SDK initialiser (com.baidu.mapapi.SDKInitializer): the map here is a
// local stand-in that needs no setup, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
