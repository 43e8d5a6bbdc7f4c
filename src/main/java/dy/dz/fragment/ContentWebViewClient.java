/*
 * Keeps link navigation inside the WebView: each clicked url is loaded in place, and returning
 * true stops the system from handling it.
 */
package dy.dz.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接在同一个 WebView 中打开
 */
public class ContentWebViewClient extends WebViewClient {
    public ContentWebViewClient(UrlContentFragment fragment) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
