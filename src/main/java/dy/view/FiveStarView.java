/*
 * Compound view that shows a row of five star images for a rating from 1 to 5. The constructor
 * inflates the star layout into this view and keeps references to the five images. setStarSize
 * then resizes all of them, and switchGeneralSet sets how many are drawn full. Both methods work
 * on the references bindStars stores.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dy.util.Common;

public class FiveStarView extends LinearLayout {
	
	private Context context;
	private View layout;
	
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;

	public FiveStarView(Context context) {
		this(context, null, 0);
	}

	public FiveStarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Every constructor ends here: it stores context, inflates the star layout into this view and
	 * binds the stars. setStarSize and switchGeneralSet depend on that.
	 */
	public FiveStarView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		// The cast means only an Activity context works, including when the view is inflated from
		// XML.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		// With this as root, the inflated stars are attached as children and inflate returns this
		// view, so layout refers to this view itself.
		layout = inflater.inflate(R.layout.hb_five_star_view, this);
		
		bindStars();
	}
	
	private void bindStars(){
		star1 = (ImageView)layout.findViewById(R.id.five_star1);
		star2 = (ImageView)layout.findViewById(R.id.five_star2);
		star3 = (ImageView)layout.findViewById(R.id.five_star3);
		star4 = (ImageView)layout.findViewById(R.id.five_star4);
		star5 = (ImageView)layout.findViewById(R.id.five_star5);
	}
	
	public void setStarSize(int length){
		int lengthPx = Common.dip2px(context, length);
		// One params object with equal width and height replaces each star's layout params, so any
		// margins or weights from the layout file are dropped. The length goes through
		// Common.dip2px first.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lengthPx, lengthPx);
		star1.setLayoutParams(params);
		star2.setLayoutParams(params);
		star3.setLayoutParams(params);
		star4.setLayoutParams(params);
		star5.setLayoutParams(params);
	}
	
	public void switchGeneralSet(int num){
		// Stars 1 to num get fullstar and the rest get emptystar, so 3 fills the first three.
		// Values outside 1 to 5, including 0, match no case and leave the images as they were.
		switch(num){
		case 1:
			star1.setImageResource(R.drawable.fullstar);
			star2.setImageResource(R.drawable.emptystar);
			star3.setImageResource(R.drawable.emptystar);
			star4.setImageResource(R.drawable.emptystar);
			star5.setImageResource(R.drawable.emptystar);
			break;
		case 2:
			star1.setImageResource(R.drawable.fullstar);
			star2.setImageResource(R.drawable.fullstar);
			star3.setImageResource(R.drawable.emptystar);
			star4.setImageResource(R.drawable.emptystar);
			star5.setImageResource(R.drawable.emptystar);
			break;
		case 3:
			star1.setImageResource(R.drawable.fullstar);
			star2.setImageResource(R.drawable.fullstar);
			star3.setImageResource(R.drawable.fullstar);
			star4.setImageResource(R.drawable.emptystar);
			star5.setImageResource(R.drawable.emptystar);
			break;
		case 4:
			star1.setImageResource(R.drawable.fullstar);
			star2.setImageResource(R.drawable.fullstar);
			star3.setImageResource(R.drawable.fullstar);
			star4.setImageResource(R.drawable.fullstar);
			star5.setImageResource(R.drawable.emptystar);
			break;
		case 5:
			star1.setImageResource(R.drawable.fullstar);
			star2.setImageResource(R.drawable.fullstar);
			star3.setImageResource(R.drawable.fullstar);
			star4.setImageResource(R.drawable.fullstar);
			star5.setImageResource(R.drawable.fullstar);
			break;
		}
		
	}
	
	
}
