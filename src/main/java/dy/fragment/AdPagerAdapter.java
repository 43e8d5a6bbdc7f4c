/*
 * Serves the banner pager's pages straight from the fragment's ad image list. The count is that
 * list's size, and a page is the list's own ImageView, added to the container and returned as its
 * key. destroyItem takes that same view out again.
 */
package dy.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages of FindFragment's banner: one ImageView per ad image.
 */
public class AdPagerAdapter extends PagerAdapter {
    private final FindFragment fragment;

    public AdPagerAdapter(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The list is read on every call, so the count follows it; after the list changes, the
        // pager only sees it once notifyDataSetChanged is called.
        return FindFragment.getAdViews(fragment).size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = FindFragment.getAdViews(fragment).get(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView, so it is removed as is and stays in the fragment's list for
        // the next time that page is created.
        container.removeView((View) object);
    }
}
