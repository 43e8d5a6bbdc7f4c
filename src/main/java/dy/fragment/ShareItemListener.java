/*
 * Shares the ShareList as a web page to one ShareSDK platform, chosen at construction. The public
 * constructor picks WeChat Moments, and the protected one lets subclasses pass another platform
 * name. The fragment receives the share result; the dialog is not closed here.
 */
package dy.fragment;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import dy.bean.ShareList;
import dy.share.ShareDialog;

/**
 * Share dialog item: shares to 朋友圈 (as MyFragment's share dialog).
 */
public class ShareItemListener implements View.OnClickListener {
    private final SettingFragment fragment;
    private final ShareList shareList;
    /**
     * The ShareSDK platform name, looked up again on every tap.
     */
    private final String platformName;

    public ShareItemListener(SettingFragment fragment, ShareList shareList) {
        this(fragment, shareList, WechatMoments.NAME);
    }

    /** The same web-page share to another platform (WechatShareItemListener: WeChat friends). */
    protected ShareItemListener(SettingFragment fragment, ShareList shareList, String platformName) {
        this.fragment = fragment;
        this.shareList = shareList;
        this.platformName = platformName;
    }

    @Override
    public void onClick(View v) {
        Platform platform = ShareSDK.getPlatform(fragment.getActivity(), platformName);
        platform.setPlatformActionListener(fragment);
        // ShareDialog.webPage builds the share params from the ShareList.
        platform.share(ShareDialog.webPage(shareList));
    }
}
