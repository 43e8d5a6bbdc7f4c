/*
 * isDraw stores the flag and invalidates, and onDraw then adds the triangle on top of the text
 * already drawn.
 */
package dy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws a small triangle under its text while its group is expanded (isDraw(true)).
 */
public class MyTextView extends TextView {
    private boolean draw;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void isDraw(boolean draw) {
        this.draw = draw;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (draw) {
            // With height 40 and width 100, size is 10: the base runs from x 40 to x 60 along y
            // 40, and the tip sits at (50, 30).
            int size = getHeight() / 4;
            int centre = getWidth() / 2;
            path.reset();
            path.moveTo(centre - size, getHeight());
            path.lineTo(centre + size, getHeight());
            path.lineTo(centre, getHeight() - size);
            path.close();
            // The colour is read on each draw, so the triangle follows changes to the text colour.
            paint.setColor(getCurrentTextColor());
            canvas.drawPath(path, paint);
        }
    }
}
