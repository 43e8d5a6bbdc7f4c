/*
 * Shares a web link to QZone. The title, body text, link, comment and image come from the
 * ShareList, and the fragment receives the result. Unlike the QQ item, this one leaves the share
 * dialog open.
 */
package dy.fragment;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import dy.bean.ShareList;

/**
 * Share dialog item: shares to QQ空间 (as MyFragment's share dialog).
 */
public class QZoneShareItemListener implements View.OnClickListener {
    private final SettingFragment fragment;
    private final ShareList shareList;

    public QZoneShareItemListener(SettingFragment fragment, ShareList shareList) {
        this.fragment = fragment;
        this.shareList = shareList;
    }

    @Override
    public void onClick(View v) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareList.title);
        shareParams.setText(shareList.content_text);
        shareParams.setUrl(shareList.url);
        // The same url fills both fields, so the title also links to the page.
        shareParams.setTitleUrl(shareList.url);
        shareParams.setComment("推荐");
        shareParams.setImageUrl(shareList.imgUrl);
        Platform platform = ShareSDK.getPlatform(fragment.getActivity(), QZone.NAME);
        platform.setPlatformActionListener(fragment);
        platform.share(shareParams);
    }
}
