/*
 * Builds a share dialog pinned to the bottom of the screen with four items. Each item makes
 * ShareSDK parameters from one ShareList and hands them to a platform through share, which also
 * dismisses the dialog. The two WeChat items send the webPage parameters unchanged, QZone adds a
 * title URL and a comment to them, and QQ sends only a title and text. The caller shows the
 * returned dialog.
 */
package dy.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenroro.xiaomei.xm.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import dy.bean.ShareList;

/**
 * Bottom dialog sharing a ShareList to WeChat moments, WeChat, QZone or QQ.
 */
public class ShareDialog {

    public static Dialog getDialog(Activity activity, ShareList shareList) {
        // Inflating with a null parent drops the root's layout parameters, so setLayout below
        // supplies full width and wrapped height.
        View view = activity.getLayoutInflater().inflate(R.layout.share_choose_dialog, null);
        Dialog dialog = new Dialog(activity);
        // Called before setContentView, because a window feature can only be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        // Each click builds fresh parameters, so the QZone additions never reach the WeChat
        // shares.
        view.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(v -> share(dialog, activity, WechatMoments.NAME, webPage(shareList)));
        view.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(v -> share(dialog, activity, Wechat.NAME, webPage(shareList)));
        view.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(v -> {
            Platform.ShareParams shareParams = webPage(shareList);
            // QZone takes the link as its title URL, on top of the web-page fields.
            shareParams.setTitleUrl(shareList.url);
            shareParams.setComment("推荐");
            share(dialog, activity, QZone.NAME, shareParams);
        });
        view.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(v -> {
            // QQ gets only title and content, not the content_text, URL or image that the other
            // three items send.
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle(shareList.title);
            shareParams.setText(shareList.content);
            share(dialog, activity, QQ.NAME, shareParams);
        });
        return dialog;
    }

    /** The web-page share of shareList, as the two WeChat options send it. */
    public static Platform.ShareParams webPage(ShareList shareList) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareList.title);
        // Uses content_text, whereas the QQ item sends the content field.
        shareParams.setText(shareList.content_text);
        shareParams.setUrl(shareList.url);
        shareParams.setImageUrl(shareList.imgUrl);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        return shareParams;
    }

    private static void share(Dialog dialog, Activity activity, String name, Platform.ShareParams shareParams) {
        // Starts the share, then closes the dialog; no result is observed here.
        ShareSDK.getPlatform(activity, name).share(shareParams);
        dialog.dismiss();
    }
}
