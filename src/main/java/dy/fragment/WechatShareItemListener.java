package dy.fragment;

import cn.sharesdk.wechat.friends.Wechat;

import dy.bean.ShareList;

/**
 * Share dialog item: shares to 微信好友 (as MyFragment's share dialog).
 */
public class WechatShareItemListener extends ShareItemListener {

    public WechatShareItemListener(SettingFragment fragment, ShareList shareList) {
        super(fragment, shareList, Wechat.NAME);
    }
}
