// Stand-in for ShareSDK's entry (cn.sharesdk.framework.ShareSDK): gives the platform of that name
// (QQ, QZone, Wechat, WechatMoments).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
