package dy.util;

import android.content.Context;
import android.os.CountDownTimer;

import com.beardedhen.androidbootstrap.BootstrapButton;

/**
 * Countdown on a "get code" button: disabled and showing the seconds left, then enabled again
 * with its first text.
 */
public class BootrapCount extends CountDownTimer {
    private final BootstrapButton button;
    private final CharSequence text;

    public BootrapCount(Context context, long millisInFuture, long countDownInterval, BootstrapButton button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
