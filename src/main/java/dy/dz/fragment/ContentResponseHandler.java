/*
 * Loads the HTML content of a WebHelpResp reply into UrlContentFragment's static webView.
 */
package dy.dz.fragment;

import android.os.Handler;
import android.os.Message;

import dy.bean.WebHelpResp;

/**
 * 网页内容的返回：把 HTML 载入 UrlContentFragment.webView
 */
public class ContentResponseHandler extends Handler {
    private final UrlContentFragment fragment;

    public ContentResponseHandler(UrlContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        WebHelpResp resp = (WebHelpResp) msg.obj;
        // A null reply, a missing list or a webView not yet set are all ignored.
        if (resp != null && resp.list != null && UrlContentFragment.webView != null) {
            // No base or history URL is given; the content is read as UTF-8 HTML.
            UrlContentFragment.webView.loadDataWithBaseURL(null, resp.list.content, "text/html", "utf-8", null);
        }
    }
}
