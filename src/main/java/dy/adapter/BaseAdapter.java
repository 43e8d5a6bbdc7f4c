/*
 * A generic RecyclerView adapter that lays out an optional header row, one row per mData element
 * inflated from layoutResId, and a footer from layout_footer whose visibility follows loadState.
 * getItemCount and getItemViewType share one position map, and onBindViewHolder removes the header
 * offset before calling the subclass's onBindData or the item click listener. Each change through
 * setData, addData, setLoadState or setHeaderData triggers a full notifyDataSetChanged.
 */
package dy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.xiaomei.xm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * a simple adapter
 *
 * @param <T> data (mData) type
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    /**
     * These are row view types; data rows get the default type 0 from RecyclerView.Adapter, so
     * these values must stay distinct from 0.
     */
    public static final int TYPE_FOOTER_VIEW = 1;
    public static final int TYPE_HEADER_VIEW = 2;
    /**
     * These are footer states read by onBindViewHolder; any other value leaves the footer's
     * visibility as it was.
     */
    public static final int LOADING = 5;
    public static final int LOAD_FINISH = 6;
    protected Context mContext;
    private View headerView = null;
    private Object headerData;
    private View footerView;
    private int layoutResId;
    private int loadState = LOAD_FINISH;
    public List<T> mData;
    protected onItemClickListener<T> itemClickListener;

    public BaseAdapter(Context context, int layoutResId) {
        this.mContext = context;
        this.layoutResId = layoutResId;
    }

    public void setHeaderView(View header) {
        headerView = header;
    }

    public void setFooterView(View footer) {
        footerView = footer;
    }

    @Override
    @NonNull
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == TYPE_HEADER_VIEW) {
            // The header holder wraps the single view set by setHeaderView; this type is only
            // produced while headerView is non-null.
            return new HeaderViewHolder(headerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER_VIEW) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            switch (loadState) {
                case LOADING:
                    footerViewHolder.itemView.setVisibility(View.VISIBLE);
                    break;
                case LOAD_FINISH:
                    footerViewHolder.itemView.setVisibility(View.GONE);
                    break;
            }
        } else if (getItemViewType(position) == TYPE_HEADER_VIEW) {
            onBindHeader((HeaderViewHolder) holder, headerData);
        } else {
            // Adapter positions count the header, so with a header, position 3 maps to mData index
            // 2.
            if (headerView != null) {
                position--;
            }
            if (itemClickListener != null) {
                // The lambda captures the data index, and it is attached only if a listener exists
                // at bind time; a listener set later reaches rows only as they are rebound.
                final int pos = position;
                holder.getRootView().setOnClickListener(view -> onItemClicked(pos, view));
            }
            onBindData(holder, mData.get(position), position);
        }
    }

    private void onItemClicked(int position, View view) {
        itemClickListener.onClick(view, mData.get(position), position);
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    public int getLoadState() {
        return loadState;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 4 items: with a header, position 0 is the header, 1 to 4 are data and 5 is
        // the footer; without one, 0 to 3 are data and 4 is the footer.
        if (mData == null) {
            return super.getItemViewType(position);
        }
        if (headerView != null && position == 0) {
            return TYPE_HEADER_VIEW;//头部view
        } else if (headerView == null && position == mData.size()) {
            return TYPE_FOOTER_VIEW;
        } else if (headerView != null && position == mData.size() + 1) {
            return TYPE_FOOTER_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // Before the first setData the adapter shows nothing, not even the footer.
        if (mData == null) {
            return 0;
        }
        if (headerView != null) {
            return mData.size() + 2;//+footer_view+header_view
        }
        return mData.size() + 1;//+footer_view
    }

    public void setItemClickListener(onItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected abstract void onBindData(BaseHolder holder, T data, int position);

    /**
     * This is a hook for subclasses; the default leaves the header view as supplied.
     */
    protected void onBindHeader(HeaderViewHolder headerHolder, Object data) {
    }

    /**
     * 设置 headerData
     * 会刷新头部数据
     *
     * @param headerData object
     */
    public void setHeaderData(Object headerData) {
        this.headerData = headerData;
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        // mData is created lazily and refilled in place, so the caller's list is copied element by
        // element rather than kept.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // A null list is ignored; mData must already exist from an earlier setData.
        if (data == null) {
            return;
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void showLoadMore() {
    }

    public class HeaderViewHolder extends BaseHolder {

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public class FooterViewHolder extends BaseHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public interface onItemClickListener<T> {
        void onClick(View view, T item, int position);
    }

}
