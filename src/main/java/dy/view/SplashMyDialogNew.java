/*
 * Passes a null cancel listener, so SplashDialog hides the cancel button and only OK remains.
 */
package dy.view;

import android.content.Context;
import android.view.View;

/**
 * 强制更新弹窗：只有确定
 */
public class SplashMyDialogNew extends SplashDialog {

    public SplashMyDialogNew(Context context, String title, String message, View.OnClickListener okListener) {
        super(context, title, message, okListener, null);
    }
}
