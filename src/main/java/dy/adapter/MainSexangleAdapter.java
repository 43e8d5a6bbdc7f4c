/*
 * Renders PersonalTraitItem entries as cell_item tags showing title_personal, styled by
 * is_checked: 0 gives border-colored text on bg_selector_round, and any other value gives white
 * text on bg_selector_round_red.
 */
package dy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.OnItemLongClickListener;
import com.zenroro.xiaomei.xm.R;

import dy.bean.PersonalTraitItem;
import dy.util.ViewHolder;

import java.util.List;

public class MainSexangleAdapter extends CustomAdapter {
	private Context context;
	private List<PersonalTraitItem> traits;
	private LayoutInflater inflater;
	
	public MainSexangleAdapter(Context context, List<PersonalTraitItem> traits) {
		this.context = context;
		this.traits = traits;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.traits.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before the view exists, so position must fall within traits.
		PersonalTraitItem bean = traits.get(position);
		// Only a missing convertView is inflated; the text and both styles are set on every bind,
		// so a reused cell keeps no state from its earlier item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cell_item, parent, false);
		}
		TextView tvCellItemName = ViewHolder.get(convertView, R.id.tvCellItemName);
		tvCellItemName.setText(bean.title_personal);
		if (bean.is_checked == 0) {// 未选中
			tvCellItemName.setTextColor(context.getResources().getColor(R.color.table_outlet_border_color));
			tvCellItemName.setBackgroundResource(R.drawable.bg_selector_round);
		} else {// 选中
			tvCellItemName.setTextColor(context.getResources().getColor(R.color.white));
			tvCellItemName.setBackgroundResource(R.drawable.bg_selector_round_red);
		}
		return convertView;
	}

}
