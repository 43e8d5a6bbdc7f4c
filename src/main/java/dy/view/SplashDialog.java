/*
 * Shows a title, a message and an OK button, with a cancel button only when a cancel listener is
 * given. The constructor stores the texts and listeners, and onCreate applies them; the platform
 * runs onCreate when the dialog is first shown.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

/**
 * 可选更新弹窗：标题、内容、确定与取消
 */
public class SplashDialog extends Dialog {
    private String title;
    private String message;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public SplashDialog(Context context, String title, String message, View.OnClickListener okListener,
                        View.OnClickListener cancelListener) {
        super(context);
        this.title = title;
        this.message = message;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_splash);
        ((TextView) findViewById(R.id.tvDialogTitle)).setText(title);
        ((TextView) findViewById(R.id.tvDialogMessage)).setText(message);
        // Clicks go straight to the given listeners, and the dialog adds no dismiss of its own.
        findViewById(R.id.btnDialogOk).setOnClickListener(okListener);
        View cancel = findViewById(R.id.btnDialogCancel);
        if (cancelListener == null) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setOnClickListener(cancelListener);
        }
    }
}
