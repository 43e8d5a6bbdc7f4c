/*
 * getView reuses convertView when one is given and otherwise inflates the layout passed to the
 * constructor. It then toggles two blocks and fills four text fields by lookup on every bind.
 */
package dy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.bean.PositionItem;

import java.util.List;

/**
 * Rows of the job lists (hb_job_mgr_list_item). An item without job_id is the "more pages" row.
 */
public class PositionAdapter extends ArrayAdapter<PositionItem> {
    private final int layoutRes;

    /**
     * The list view is not needed to bind a row; PostPositionView passes null.
     */
    public PositionAdapter(PositionHistoryView view, Context context, int resource, List<PositionItem> objects) {
        super(context, resource, objects);
        // Kept separately because getView inflates the layout itself rather than using
        // ArrayAdapter's own view creation.
        layoutRes = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }
        PositionItem item = getItem(position);
        boolean more = item.job_id == null;
        // Both visibilities are set on every bind because a recycled row may still show the other
        // state.
        convertView.findViewById(R.id.ll_job_content).setVisibility(more ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.tv_job_more).setVisibility(more ? View.VISIBLE : View.GONE);
        // The text fields of a more row are left as they were; they stay hidden inside
        // ll_job_content.
        if (!more) {
            ((TextView) convertView.findViewById(R.id.tv_job_title)).setText(item.title);
            ((TextView) convertView.findViewById(R.id.tv_job_salary)).setText(item.salary);
            ((TextView) convertView.findViewById(R.id.tv_job_address)).setText(item.address);
            ((TextView) convertView.findViewById(R.id.tv_job_time)).setText(item.add_time);
        }
        return convertView;
    }
}
