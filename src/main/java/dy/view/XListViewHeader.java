/*
 * Pull-to-refresh header that wraps an inflated container whose height starts at zero and is set
 * by the owning list through setVisiableHeight. Bottom gravity keeps the content on the lower edge
 * as the height grows. setState moves between the three state constants and starts or stops the
 * arrow's AnimationDrawable. The visibility hooks it calls have empty bodies.
 */
package dy.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class XListViewHeader extends LinearLayout {
	/**
	 * 正常状态
	 */
	public final static int STATE_NORMAL = 0;

	/**
	 * You can refresh
	 */
	public final static int STATE_READY = 1;

	/**
	 * Refreshing!! Haven't refresh successful
	 */
	public final static int STATE_REFRESHING = 2;

	private LinearLayout container;
	private ImageView arrowView;
	private int state = STATE_NORMAL;

	/**
	 * 箭头
	 */
	private AnimationDrawable animation;

	public XListViewHeader(Context context) {
		super(context);
		init(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0);

		// 下拉刷新控件
		container = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.xlistview_header, null);

		addView(container, lp);
		setGravity(Gravity.BOTTOM);

		// 箭头
		arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);

		// The arrow's background must be an AnimationDrawable, or this cast throws.
		animation = (AnimationDrawable) arrowView.getBackground();

	}

	public void setState(int state) {
		// Repeating the current state returns at once, so the animation is not restarted.
		if (state == this.state) {
			return;
		}

		if (state == STATE_REFRESHING) {
			clearAnimation();
			setVisibility();
		} else {
			setInVisibility();
		}

		switch (state) {
		case STATE_NORMAL:
			// Going from READY back to NORMAL starts the arrow animation, and going from
			// REFRESHING to NORMAL stops it.
			if (this.state == STATE_READY) {
				startAnimation();
			}
			if (this.state == STATE_REFRESHING) {
				clearAnimation();
			}
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				clearAnimation();
				startAnimation();
			}
			break;
		case STATE_REFRESHING:
			// 刷新中...
			animation.start();
			break;
		default:
		}

		// The new state is stored only after the switch, because the switch compares against the
		// previous state.
		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// A negative drag height, say -15, is clamped to 0.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return container.getLayoutParams().height;
	}

	@Override
	public void clearAnimation() {
		animation.stop();
	}

	public void startAnimation() {
		animation.start();
	}

	public void setVisibility() {
	}

	public void setInVisibility() {
	}

}
