/*
 * Supplies the recruit ViewPager's two pages and records each page object and its root view on
 * RecruitFragment through its static setters, so the tab listeners and other code can reach them.
 */
package dy.dz.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import dy.view.PositionHistoryView;
import dy.view.PostPositionView;

/**
 * The two recruit pages: 0 the posted jobs, 1 the history. Each page view is built when the pager
 * first asks for it and kept in the fragment.
 */
public class RecruitPagerAdapter extends PagerAdapter {
    private final RecruitFragment fragment;

    public RecruitPagerAdapter(RecruitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching the two tabs; page indexes 0 and 1 are used throughout.
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        if (position == 0) {
            // Each call builds a new PostPositionView; setPostView returns the view whose root is
            // used next.
            PostPositionView postView = RecruitFragment.setPostView(fragment, new PostPositionView(fragment.getActivity()));
            // The page added to the pager is the root view returned by setPostTabView.
            page = RecruitFragment.setPostTabView(fragment, postView.getview());
        } else {
            // Any position other than 0 is taken as the history page.
            PositionHistoryView historyView = RecruitFragment.setHistoryView(fragment, new PositionHistoryView(fragment.getActivity()));
            page = RecruitFragment.setHistoryTabView(fragment, historyView.getview());
        }
        // The page must be added to the container here, since the pager expects instantiateItem to
        // attach it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added; the references stored on the
        // fragment are not cleared.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view itself, so the page matches its key only by identity.
        return view == object;
    }
}
