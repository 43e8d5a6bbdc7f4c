/*
 * Shares to QQ on tap. It builds share params with a fixed title and the list's combined content
 * text, and sends them through ShareSDK with the fragment as the result listener. It cancels the
 * fragment's share dialog right away, without waiting for the result.
 */
package dy.fragment;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import dy.bean.ShareList;

/**
 * Share dialog item: shares to QQ好友 and closes the dialog (as MyFragment's share dialog).
 */
public class QQShareItemListener implements View.OnClickListener {
    private final SettingFragment fragment;
    private final ShareList shareList;

    public QQShareItemListener(SettingFragment fragment, ShareList shareList) {
        this.fragment = fragment;
        this.shareList = shareList;
    }

    @Override
    public void onClick(View v) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("邀请");
        // content is the title-plus-url text that ShareClickListener builds, so the link travels
        // inside the text.
        shareParams.setText(shareList.content);
        Platform platform = ShareSDK.getPlatform(fragment.getActivity(), QQ.NAME);
        platform.setPlatformActionListener(fragment);
        platform.share(shareParams);
        SettingFragment.getShareDialog(fragment).cancel();
    }
}
