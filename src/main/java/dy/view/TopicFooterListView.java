/*
 * Keeps one footer row, inflated from layout_footer, at the end of the list and lets callers show
 * or hide it, such as for a load-more indicator. All three constructors cast the context to
 * Activity to reach its layout inflater, so the list must be built with an Activity. Hiding sets
 * GONE and a negative top padding, and showing undoes both.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import dy.util.Common;

/**
 * 添加footer的ListView,作为加载更多时使用
 *
 *
 */
public class TopicFooterListView extends ListView {

	private View footerView;
	private Context context;

	public TopicFooterListView(Context context) {
		super(context);
		this.context = context;
		footerView = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_footer, null);
		addFooterView(footerView);
		
	}

	public TopicFooterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		footerView = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_footer, null);
		addFooterView(footerView);
	}

	public TopicFooterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		footerView = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_footer, null);
		addFooterView(footerView);
	}
	
	/**
	 * 隐藏footer使其不可见
	 */
	public void hideFooterView(){
		// h is Common.dip2px's result for 60; if it returned 120, the footer's top padding would
		// become -120.
		int h = Common.dip2px(context, 60);
		footerView.setVisibility(View.GONE);
		footerView.setPadding(0, -h, 0, 0);
	}
	
	/**
	 * 显示footer使其可见
	 */
	public void showFooterView(){
		footerView.setVisibility(View.VISIBLE);
		footerView.setPadding(0, 0, 0, 0);
	}

}
