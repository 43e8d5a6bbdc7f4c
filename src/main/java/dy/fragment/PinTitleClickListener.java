package dy.fragment;

import android.view.View;

/**
 * PinFragment's title: nothing says what a tap does, so it does nothing.
 */
public class PinTitleClickListener implements View.OnClickListener {

    public PinTitleClickListener(PinFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
