package unnamed;

import android.view.View;

import dy.fragment.PinFragment;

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
