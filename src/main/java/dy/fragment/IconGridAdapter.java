/*
 * Fills each grid cell with the icon's image, loaded through the fragment's ImageLoader and image
 * options, and with its title. It also gives the cell a click listener that opens
 * UrlFragmentActivity with the icon's title and url. Cells are reused through convertView, so a
 * new listener is set on every call to match the current item.
 */
package dy.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import java.util.List;

import dy.bean.IconItem;
import dy.job.UrlFragmentActivity;

/**
 * FindFragment's icon grid. The grid itself is disabled, so each item view takes its own tap
 * (opens the icon's page).
 */
public class IconGridAdapter extends ArrayAdapter<IconItem> {
    private final FindFragment fragment;
    private final int layout;

    public IconGridAdapter(FindFragment fragment, Context context, int layout, List<IconItem> items) {
        super(context, layout, items);
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without attaching, because the grid adds the returned view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        final IconItem item = getItem(position);
        fragment.imageLoader.displayImage(item.icon, (ImageView) convertView.findViewById(R.id.item_icon_grid_image),
                FindFragment.getImageOptions(fragment));
        ((TextView) convertView.findViewById(R.id.item_icon_grid_title)).setText(item.title);
        // The listener is replaced on each bind, so a recycled cell opens the page of the item it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UrlFragmentActivity.class);
                // The title and url are passed under the keys title and url_string.
                intent.putExtra("title", item.title);
                intent.putExtra("url_string", item.url);
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }
}
