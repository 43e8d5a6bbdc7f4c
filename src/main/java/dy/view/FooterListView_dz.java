/*
 * ListView that adds the pull-down footer layout in each constructor and lets callers show it,
 * hide it, or switch its text to the no-more-data message. The footer is added before any adapter
 * can be set, the order older Android versions require for addFooterView.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dy.util.Common;

public class FooterListView_dz extends ListView {
	private Context context;
	private View footerView;
	private TextView footerText;
	
	public FooterListView_dz(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		footerView = inflater.inflate(R.layout.hb_pulldown_footer, null);
		addFooterView(footerView);
	}

	public FooterListView_dz(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		footerView = inflater.inflate(R.layout.hb_pulldown_footer, null);
		addFooterView(footerView);
	}

	public FooterListView_dz(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		footerView = inflater.inflate(R.layout.hb_pulldown_footer, null);	
		addFooterView(footerView);
	}
	
	
	
	public void changeText(){
		footerText = (TextView)footerView.findViewById(R.id.pull_to_load_text);
		footerText.setText("没有更多信息了");
	}
	
	public void hideFooterView(){
		int height = Common.dip2px(context, 60);
		footerView.setVisibility(View.GONE);
		// Hiding combines GONE with a negative top padding of 60 converted through Common.dip2px,
		// and showFooterView undoes both.
		footerView.setPadding(0, -height, 0, 0);
	}
	
	public void showFooterView(){
		footerView.setVisibility(View.VISIBLE);
		footerView.setPadding(0, 0, 0, 0);
	}
	
}
