package dy.fragment;

/**
 * Touching the banner pager pauses FindFragment's auto-advance like touching one of its images.
 */
public class AdPagerTouchListener extends AdImageTouchListener {

    public AdPagerTouchListener(FindFragment fragment) {
        super(fragment);
    }
}
