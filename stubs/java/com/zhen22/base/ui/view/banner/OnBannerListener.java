// Stand-in for the app's UI base library com.zhen22.base: the Banner's click listener (a page position).
package com.zhen22.base.ui.view.banner;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
