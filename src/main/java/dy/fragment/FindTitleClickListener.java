package dy.fragment;

import android.view.View;

/**
 * The right image of FindFragment's title: nothing says what it opens, so a tap does nothing.
 */
public class FindTitleClickListener implements View.OnClickListener {

    public FindTitleClickListener(FindFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
