/*
 * Opens the home banner's link in UrlFragmentActivity, reading it from the company index that
 * HomeFragment keeps at click time.
 */
package dy.dz.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import dy.bean.CompanyIndexResp;
import dy.job.UrlFragmentActivity;

/**
 * Home banner: opens the banner's link; nothing happens before the company index has a link.
 */
public class BannerClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public BannerClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CompanyIndexResp resp = HomeFragment.getCompanyIndex(fragment);
        // Any missing step, from a null reply to an empty url, returns early, so clicks before or
        // after a failed load do nothing.
        if (resp == null || resp.list == null || resp.list.banner == null || TextUtils.isEmpty(resp.list.banner.url)) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), UrlFragmentActivity.class);
        // The banner title and url travel as the extras title and url_string.
        intent.putExtra("title", resp.list.banner.title);
        intent.putExtra("url_string", resp.list.banner.url);
        fragment.startActivity(intent);
    }
}
