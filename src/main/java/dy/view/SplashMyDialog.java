/*
 * Behaves exactly like SplashDialog; its own type lets callers and tests tell this prompt apart
 * from the others.
 */
package dy.view;

import android.content.Context;
import android.view.View;

/**
 * 提示弹窗：标题、内容、确定与取消
 */
public class SplashMyDialog extends SplashDialog {

    public SplashMyDialog(Context context, String title, String message, View.OnClickListener okListener,
                          View.OnClickListener cancelListener) {
        super(context, title, message, okListener, cancelListener);
    }
}
