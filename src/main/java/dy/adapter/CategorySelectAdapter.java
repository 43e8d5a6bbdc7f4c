/*
 * Shows a list of CategoryBean entries as category_item rows, each displaying the bean's name.
 * getView reuses a recycled row through the holder kept in its tag and passes a tap on the row to
 * the ItemClickEvent given at construction. The items list is stored as given, not copied, so
 * changes the caller makes to it show up on the next refresh.
 */
package dy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.bean.CategoryBean;

import java.util.List;

public class CategorySelectAdapter extends android.widget.BaseAdapter{
	private List<CategoryBean> items;
	private Context context;
	private ItemClickEvent clickEvent;
	
	public CategorySelectAdapter(Context context, List<CategoryBean> items, ItemClickEvent clickEvent) {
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
		// Ids are just positions, so they do not stay tied to an entry when items changes.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CategorySelectViewHolder categoryViewHolder;
		// A recycled row can only have come from the else branch below, so its tag is always a
		// CategorySelectViewHolder.
		if (convertView != null)
            categoryViewHolder = (CategorySelectViewHolder) convertView.getTag();
        else {
        	categoryViewHolder = new CategorySelectViewHolder();
            convertView = View.inflate(this.context, R.layout.category_item, null);
            categoryViewHolder.titleView = (TextView) convertView.findViewById(R.id.tvMainItemName);
            categoryViewHolder.lineView = convertView.findViewById(R.id.vLine);
            convertView.setTag(categoryViewHolder);
        }
		categoryViewHolder.titleView.setText(this.items.get(position).name);
		// The listener is replaced on every bind so that the captured position matches the row's
		// current entry after recycling; clickEvent is called without a null check.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickEvent.eventType(items.get(position));
			}
		});
		return convertView;
	}
	
	class CategorySelectViewHolder {
		private TextView titleView;
		private View lineView;
	}
	
	public static interface ItemClickEvent {
		void eventType(CategoryBean bean);
	}
}
