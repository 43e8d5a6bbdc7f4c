/*
 * On each page change it slides the recruit cursor by whole steps from the old page to the new
 * one, then stores the new page and highlights its tab.
 */
package dy.dz.fragment;

import android.support.v4.view.ViewPager;

/**
 * Slides the cursor from the old page to the new one and recolours the tabs.
 */
public class PagePositionChangeListener implements ViewPager.OnPageChangeListener {
    private final RecruitFragment fragment;

    public PagePositionChangeListener(RecruitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int step = RecruitFragment.getCursorStep(fragment);
        // For example, with a step of 120 and a move from page 0 to page 1, the cursor slides from
        // offset 0 to 120.
        RecruitFragment.slideCursor(fragment, RecruitFragment.getCurrentPage(fragment) * step, position * step);
        // The current page is updated only after the slide, because the slide reads it as its
        // starting point.
        RecruitFragment.setCurrentPage(fragment, position);
        RecruitFragment.selectTab(fragment, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
