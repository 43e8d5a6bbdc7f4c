/*
 * Binds each PositionListItem through the CommonAdapter base by putting its title in
 * expand_grid_txt and turning a tap on that text into an OnAdapterClick callback with the parsed
 * industry id, title and position id.
 */
package dy.adapter;

import android.content.Context;
import android.view.View;

import com.zenroro.xiaomei.xm.R;

import dy.bean.PositionListItem;
import dy.util.ViewHolderPosition;

import java.util.List;

public class ExpandGridAdapter extends CommonAdapter<PositionListItem>{
	private OnAdapterClick clickListener;
	public ExpandGridAdapter(Context context, List<PositionListItem> list, int layoutId) {
		super(context, list, layoutId);
	}
	
	@Override
	public void convert(ViewHolderPosition holder,final PositionListItem item) {
		holder.setText(R.id.expand_grid_txt, item.title);
		holder.getView(R.id.expand_grid_txt).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps made before setOnClick are ignored; industry_id must be a decimal integer
				// string, or parseInt throws NumberFormatException.
				if(clickListener != null) {
					clickListener.OnAdapterClick(Integer.parseInt(item.industry_id), item.title, item.position_id);
				}
			}
		});
	}
	
	public void setOnClick(OnAdapterClick listener) {
		this.clickListener = listener;
	}
	
	public static interface OnAdapterClick {
		void OnAdapterClick(int industryId, String title, String positionId);
	}

}
