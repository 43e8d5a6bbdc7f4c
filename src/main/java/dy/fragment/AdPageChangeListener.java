/*
 * On each selected banner page it stores the page on FindFragment and lights the matching
 * indicator dot.
 */
package dy.fragment;

import android.support.v4.view.ViewPager;

/**
 * Keeps FindFragment's current page and its dots in step with the banner.
 */
public class AdPageChangeListener implements ViewPager.OnPageChangeListener {
    private final FindFragment fragment;

    public AdPageChangeListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The raw pager position is stored, which can run past the image count.
        FindFragment.setCurrentPage(fragment, position);
        // The modulo maps the pager position onto the images; for example, with 3 images page 7
        // lights dot 1. The image list must not be empty.
        FindFragment.selectIndicator(fragment, position % FindFragment.getAdImages(fragment).size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
