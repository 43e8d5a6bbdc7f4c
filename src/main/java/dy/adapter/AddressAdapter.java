/*
 * Shows a list of AddressItemBean entries as category_item rows, each displaying the bean's title.
 * getView reuses a recycled row through the holder kept in its tag and passes a tap on the row to
 * the AddressItemClickEvent given at construction. The items list is stored as given, not copied,
 * so changes the caller makes to it show up on the next refresh.
 */
package dy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.bean.AddressItemBean;

import java.util.List;

public class AddressAdapter extends android.widget.BaseAdapter{
	private List<AddressItemBean> items;
	private Context context;
	private AddressItemClickEvent clickEvent;
	
	public AddressAdapter(Context context, List<AddressItemBean> items, AddressItemClickEvent clickEvent) {
        this.items = items;
        this.context = context;
        this.clickEvent = clickEvent;
    }

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressViewHolder addressViewHolder;
		// A recycled row can only have come from the else branch below, so its tag is always an
		// AddressViewHolder.
		if (convertView != null)
            addressViewHolder = (AddressViewHolder) convertView.getTag();
        else {
        	addressViewHolder = new AddressViewHolder();
            convertView = View.inflate(this.context, R.layout.category_item, null);
            addressViewHolder.titleView = (TextView) convertView.findViewById(R.id.tvMainItemName);
            addressViewHolder.lineView = convertView.findViewById(R.id.vLine);
            convertView.setTag(addressViewHolder);
        }
		addressViewHolder.titleView.setText(this.items.get(position).title);
		// The listener is replaced on every bind so that the captured position matches the row's
		// current entry after recycling; clickEvent is called without a null check, so the
		// constructor needs a non-null listener.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickEvent.eventType(items.get(position));
			}
		});
		return convertView;
	}
	
	class AddressViewHolder {
		private TextView titleView;
		private View lineView;
	}
	
	public static interface AddressItemClickEvent {
		void eventType(AddressItemBean bean);
	}
}
