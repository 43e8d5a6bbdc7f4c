/*
 * Turns the share resource the fragment fetched earlier into a ShareList and opens the share
 * dialog with it. When there is no resource yet, it only shows a toast asking to try later.
 */
package dy.fragment;

import android.view.View;

import dy.bean.ShareList;
import dy.bean.ShareResourseResp;
import dy.util.MentionUtil;

/**
 * The share row: the share dialog with the share resource (as MyFragment's share row).
 */
public class ShareClickListener implements View.OnClickListener {
    private final SettingFragment fragment;

    public ShareClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            ShareResourseResp shareResource = SettingFragment.getShareResourse(fragment);
            // Null until ShareResourseHandler stores a reply.
            if (shareResource == null) {
                MentionUtil.showToast(fragment.context, "暂无数据，稍后重试");
                return;
            }
            ShareList shareItem = new ShareList();
            shareItem.title = shareResource.list.title;
            shareItem.url = shareResource.list.url;
            shareItem.content_text = shareResource.list.content;
            shareItem.imgUrl = shareResource.list.imgUrl;
            // content joins the title and url with spaces; for example, title A and url u give "A
            // u ", for items that share plain text.
            shareItem.content = shareResource.list.title + " " + shareResource.list.url + " ";
            SettingFragment.showShareDialog(fragment, shareItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
