// Stand-in for the app's UI base library com.zhen22.base: NavigationView, a title bar with a left (back)
// action, a title and a right action. The title may be given in XML with android:text.
package com.zhen22.base.ui.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    private TextView tvTitle;
    private NavigationListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        TextView tvLeft = new TextView(context);
        tvLeft.setText("<");
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvLeft.setPadding(padding, padding, padding, padding);
        tvLeft.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick();
            }
        });
        addView(tvLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tvTitle.setText(a.getText(0));
        a.recycle();
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        View right = new View(context);
        right.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
        addView(right, new LayoutParams(padding * 4, LayoutParams.MATCH_PARENT));
    }

    public void setOnNavigationListener(NavigationListener listener) {
        this.listener = listener;
    }

    /** The bar's background colour when it is a plain colour, else 0. */
    public int getmBackgroundColor() {
        Drawable background = getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    public void setTextTitle(String title) {
        tvTitle.setText(title);
    }
}
