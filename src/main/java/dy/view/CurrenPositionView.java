/*
 * Builds one section of a position picker from a ShowPositionData. init() inflates the section,
 * lays the group headers into table rows three at a time, and appends one hidden expandable layout
 * at the end of the table. Each header's click goes to an OnItemClick of the hosting
 * DzSelectPositionActivity, which receives the data, the index, the view id, the table and the
 * header's arrow. setData and setViewId must come before init, and setImageView after it.
 */
package dy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.bean.ShowPositionData;
import dy.dz.DzSelectPositionActivity;

/**
 * One section of the position picker: its icon and title, the group headers three to a row, and
 * under them the expandable pager (tagged with the view id) that DzSelectPositionActivity fills.
 */
public class CurrenPositionView extends LinearLayout {
    private ShowPositionData data;
    private int viewId;
    private ImageView iconView;

    public CurrenPositionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setData(ShowPositionData data) {
        this.data = data;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setImageView(int drawableRes) {
        // iconView is only set in init(), so calling this first throws.
        iconView.setImageResource(drawableRes);
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View sectionView = inflater.inflate(R.layout.current_position_view, this, true);
        iconView = (ImageView) sectionView.findViewById(R.id.iv_position_icon);
        ((TextView) sectionView.findViewById(R.id.tv_position_section)).setText(data.title);
        TableLayout tableLayout = (TableLayout) sectionView.findViewById(R.id.tl_position_groups);
        // A null item list counts as empty, and the table then holds only the expand layout.
        int count = data.showPositionDataItem == null ? 0 : data.showPositionDataItem.size();
        TableRow row = null;
        for (int i = 0; i < count; i++) {
            // Indices 0, 3 and 6 open a new row, so seven headers fill rows of 3, 3 and 1.
            if (i % 3 == 0) {
                row = new TableRow(getContext());
                tableLayout.addView(row);
            }
            View cell = inflater.inflate(R.layout.current_position_cell, row, false);
            ((TextView) cell.findViewById(R.id.tv_position_group)).setText(data.showPositionDataItem.get(i).title);
            MyTextView arrow = (MyTextView) cell.findViewById(R.id.mtv_position_arrow);
            // Header tags are Strings; the expandable layout below carries the Integer view id.
            cell.setTag(viewId + "_" + i);
            // The context must be the DzSelectPositionActivity itself, or this cast fails.
            cell.setOnClickListener(((DzSelectPositionActivity) getContext()).new OnItemClick(data, i, viewId, tableLayout, arrow));
            row.addView(cell);
        }
        View expandLayout = inflater.inflate(R.layout.current_position_expand, tableLayout, false);
        expandLayout.setTag(viewId);
        expandLayout.setVisibility(View.GONE);
        tableLayout.addView(expandLayout);
    }
}
