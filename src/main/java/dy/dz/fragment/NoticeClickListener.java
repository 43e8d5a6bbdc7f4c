/*
 * Opens a fixed page in UrlFragmentActivity: the title 信息公开及投诉举报 and a constant url go in the
 * title and url_string extras, the same pair BannerClickListener fills.
 */
package dy.dz.fragment;

import android.content.Intent;
import android.view.View;

import dy.job.UrlFragmentActivity;

/**
 * Home notice row: opens the information page that MyFragment's tv_info_pri opens.
 */
public class NoticeClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public NoticeClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), UrlFragmentActivity.class);
        intent.putExtra("title", "信息公开及投诉举报");
        intent.putExtra("url_string", "http://www.recruit.example/jp/userReport.html");
        fragment.startActivity(intent);
    }
}
