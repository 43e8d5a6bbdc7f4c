/*
 * Fills the rows of PinFragment's fair list. A row view is inflated once, padded with the
 * fragment's spacing, and then reused through convertView. Every call sets all four fields from
 * the FairItem at that position, loading the logo through the fragment's ImageLoader with its
 * image options.
 */
package dy.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import java.util.List;

import dy.bean.FairItem;

/**
 * PinFragment's fair list: logo, title, address and time of each fair.
 */
public class FairListAdapter extends ArrayAdapter<FairItem> {
    /**
     * The fragment supplies the row spacing, the image options and the ImageLoader.
     */
    private final PinFragment fragment;
    private final Activity activity;
    private final int layout;

    public FairListAdapter(PinFragment fragment, Activity activity, int layout, List<FairItem> items) {
        super(activity, layout, items);
        this.fragment = fragment;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Padding is applied only to newly inflated rows, because a recycled row already has it.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layout, parent, false);
            int spacing = PinFragment.getSpacing(fragment);
            convertView.setPadding(spacing, spacing, spacing, spacing);
        }
        FairItem item = getItem(position);
        // Every field is set on each call, so a recycled row shows nothing left over from the fair
        // it showed before.
        fragment.imageLoader.displayImage(item.logo, (ImageView) convertView.findViewById(R.id.pin_item_logo),
                PinFragment.getImageOptions(fragment));
        ((TextView) convertView.findViewById(R.id.pin_item_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.pin_item_address)).setText(item.address);
        ((TextView) convertView.findViewById(R.id.pin_item_time)).setText(item.time);
        return convertView;
    }
}
