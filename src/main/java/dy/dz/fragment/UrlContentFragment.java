/*
 * Shows web content for a URL passed in the arguments. onCreate reads "url_string" and "title",
 * onCreateView inflates the layout and stores the WebView in a static field, and onActivityCreated
 * attaches a WebViewClient and posts to the URL, with the reply parsed as WebHelpResp and sent to
 * responseHandler. onDestroy clears and destroys the fragment's own WebView.
 */
package dy.dz.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.bean.WebHelpResp;
import dy.controller.CommonController;

public class UrlContentFragment extends SuperFragment {
    /**
     * Static so the client and handler classes can reach it; each new fragment's init overwrites
     * it.
     */
    public static WebView webView;

    private TextView titleView;
    private ImageView backButton;
    private String url;
    private String title;

    private Handler responseHandler = new ContentResponseHandler(this);

    /**
     * Static wrapper so code in other classes can call the private cache clearing.
     */
    public static void clearWebView(UrlContentFragment fragment, WebView webView) {
        fragment.clearWebCache(webView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment needs arguments; getArguments returns null without them, and this line
        // would then throw. A missing key gives a null url or title.
        url = getArguments().getString("url_string");
        title = getArguments().getString("title");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on init having set webView, which onCreateView does before this callback runs.
        webView.setWebViewClient(new ContentWebViewClient(this));
        CommonController.getInstance().post(url, map, context, responseHandler, WebHelpResp.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_url_content, container, false);
        init();
        return view;
    }

    public void init() {
        webView = (WebView) view.findViewById(R.id.webView);
        titleView = (TextView) view.findViewById(R.id.tvTop);
        titleView.setText(title);
        backButton = (ImageView) view.findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    private void clearWebCache(WebView webView) {
        // Passing true also deletes the cache files on disk, not only the in-memory cache.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears this fragment's own WebView (the shared field may hold a newer fragment's) of its
        // cache, history and form data, lets the field go if it still holds it, destroys it, then
        // deletes the database files. Any exception from the deletion is only logged.
        WebView ownWebView = (WebView) view.findViewById(R.id.webView);
        clearWebCache(ownWebView);
        if (webView == ownWebView) webView = null;
        ownWebView.destroy();
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
