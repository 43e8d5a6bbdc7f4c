/*
 * Base list adapter over a List<T>. Each row comes from ViewHolderPosition with layoutId, and a
 * subclass fills it in convert with that row's item. A null list counts as empty, and item ids are
 * simply the positions.
 */
package dy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import dy.util.ViewHolderPosition;

import java.util.List;

/** A list adapter whose rows are layoutId, filled by convert(). */
public abstract class CommonAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Throws on a null list or a position out of range; getCount keeps the list from asking
        // past the size.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Gets a holder for this row from ViewHolderPosition, passing convertView and the position. It
     * then has convert bind the item and returns the holder's view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderPosition holder = ViewHolderPosition.get(mContext, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolderPosition holder, T item);
}
