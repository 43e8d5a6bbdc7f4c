/*
 * Steps back through the shared static UrlContentFragment webView's history, and closes the host
 * activity once no page is left to go back to.
 */
package dy.dz.fragment;

import android.view.View;

/**
 * 返回：网页能后退就后退，否则关闭页面
 */
public class BackClickListener implements View.OnClickListener {
    private final UrlContentFragment fragment;

    public BackClickListener(UrlContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (UrlContentFragment.webView != null && UrlContentFragment.webView.canGoBack()) {
            UrlContentFragment.webView.goBack();
        } else {
            // Also reached when the webView is still null.
            fragment.getActivity().finish();
        }
    }
}
