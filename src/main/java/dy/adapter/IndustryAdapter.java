/*
 * Lists PositionListData titles in item_industry rows and adds a title search over a snapshot of
 * the first list received. doSearch shows only the entries whose titles contain the keyword, or
 * restores the snapshot for a blank keyword, by sending the result back through setData.
 */
package dy.adapter;

import android.content.Context;

import com.zenroro.xiaomei.xm.R;
import com.zhen22.base.ui.view.font.FontTextView;
import com.zhen22.base.util.StringUtil;

import dy.bean.PositionListData;

import java.util.ArrayList;
import java.util.List;

public class IndustryAdapter extends BaseAdapter<PositionListData> {
    /**
     * filteredItems is reused across searches; setData copies its contents into mData, so clearing
     * it on the next search leaves the shown rows intact.
     */
    private List<PositionListData> allItems, filteredItems = new ArrayList<>();

    public IndustryAdapter(Context context) {
        super(context, R.layout.item_industry);
    }

    @Override
    protected void onBindData(BaseHolder holder, PositionListData data, int position) {
        ((FontTextView) holder.getView(R.id.title)).setText(data.title);
    }

    @Override
    public void setData(List<PositionListData> data) {
        super.setData(data);
        // Only the first call fills allItems, so later calls, including those from doSearch, never
        // change the search base.
        if (allItems == null) {
            allItems = new ArrayList<>();
            allItems.addAll(data);
        }
    }

    /**
     * 搜索
     *
     * @param keyword keyword
     */
    public void doSearch(String keyword) {
        // Nothing to search before the first list has arrived.
        if (allItems == null) {
            return;
        }
        if (StringUtil.isBlank(keyword)) {
            setData(allItems);
            return;
        }
        //clear
        filteredItems.clear();
        //search
        for (PositionListData data : allItems) {
            // This is a case-sensitive substring test: the keyword "ab" keeps "cab" but not "AB".
            if (data.title.contains(keyword)) {
                filteredItems.add(data);
            }
        }
        //set data
        setData(filteredItems);
    }

}
