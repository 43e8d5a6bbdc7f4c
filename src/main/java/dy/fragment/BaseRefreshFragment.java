/*
 * Drives a paged RecyclerView list. onCreateView wires the views, adapter and scroll listener,
 * then calls refresh, which calls load(0). load asks the subclass's getDataList for the request
 * and subscribes on the main thread, and onPageLoaded or onLoadError ends each cycle through
 * finishLoading. The loading and hasMore flags gate the scroll-triggered next page, and pageNo is
 * shared with getDataList, which reads it to build the request. Only one request is live at a
 * time: a new load disposes the previous one, and onDestroyView disposes the last.
 */
package dy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.adapter.BaseAdapter;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.util.MentionUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged, pull-to-refresh list. pageNo is 0-based (the page asked for is pageNo + 1); page 1
 * replaces the data, later pages are appended when the list is scrolled to its end, and a page
 * shorter than getPageDataSize() is the last.
 */
public abstract class BaseRefreshFragment<T> extends Fragment implements BaseAdapter.onItemClickListener<T> {
    /**
     * Null until onCreateView runs; refresh uses that to tell whether the view exists yet.
     */
    protected BaseAdapter<T> adapter;
    /**
     * Set by load before getDataList is called, so subclasses read it there; onLoadError steps it
     * back one after a failed later page.
     */
    protected int pageNo;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * True from subscription until finishLoading; it blocks a second scroll-triggered load, but a
     * refresh still goes through.
     */
    private boolean loading;
    /**
     * Cleared when a page comes back short; refresh sets it again.
     */
    private boolean hasMore = true;
    /**
     * The current request's subscription, kept so that a new load or onDestroyView can dispose it.
     */
    private Disposable disposable;

    /**
     * Example: with 20, a page of 20 items still allows the next load and a page of 19 ends
     * paging; a value of 0 or less never ends paging on size.
     */
    public abstract int getPageDataSize();

    /**
     * Optional view placed above the list items; null means none.
     */
    public View getHeaderView() {
        return null;
    }

    /**
     * Called before the adapter is attached, so layout managers and decorations are set here.
     */
    public abstract void initRecyclerView(RecyclerView recyclerView);

    /**
     * Called once per onCreateView; the result is kept in adapter.
     */
    public abstract BaseAdapter<T> getDataAdapter();

    /**
     * Turns the swipe gesture on or off; a direct call to refresh() still loads.
     */
    public abstract boolean canRefresh();

    /** Texts of the empty view; null hides that line. */
    public abstract String getEmptyMsg();

    public abstract String getEmptyActionMsg();

    public abstract String getEmptyHintMsg();

    /**
     * Runs when the empty view's action text is tapped.
     */
    public abstract void doEmptyAction();

    /** The request for page pageNo + 1; null = nothing to load. */
    public abstract Observable<List<T>> getDataList();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_base_refresh, container, false);
        refreshLayout = root.findViewById(R.id.base_refresh_layout);
        recyclerView = root.findViewById(R.id.base_recycler_view);
        emptyView = root.findViewById(R.id.base_empty_view);
        setEmptyText(root.findViewById(R.id.base_empty_msg), getEmptyMsg());
        setEmptyText(root.findViewById(R.id.base_empty_hint), getEmptyHintMsg());
        TextView action = root.findViewById(R.id.base_empty_action);
        setEmptyText(action, getEmptyActionMsg());
        action.setOnClickListener(v -> doEmptyAction());

        initRecyclerView(recyclerView);
        adapter = getDataAdapter();
        View header = getHeaderView();
        if (header != null) {
            adapter.setHeaderView(header);
        }
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The next page is asked for only when the list scrolls down, no load is running,
                // the last page was full and the list cannot scroll further down, meaning its end
                // is visible.
                if (dy > 0 && !loading && hasMore && !view.canScrollVertically(1)) {
                    load(pageNo + 1);
                }
            }
        });
        refreshLayout.setEnabled(canRefresh());
        refreshLayout.setOnRefreshListener(this::refresh);
        // The first load starts here, so refresh calls made before this point return early.
        refresh();
        return root;
    }

    /**
     * Each empty-view line hides itself when its text is null.
     */
    private static void setEmptyText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /** Loads page 1 again. */
    public void refresh() {
        if (adapter == null) {
            // no view yet: onCreateView loads page 1
            return;
        }
        // A refresh starts over, so the end-of-data state left by an earlier short page no longer
        // holds.
        hasMore = true;
        load(0);
    }

    private void load(int page) {
        // pageNo is set before getDataList so the subclass builds the request for this page.
        pageNo = page;
        Observable<List<T>> request = getDataList();
        // A null request only stops the swipe spinner; the data, the flags and any running request
        // stay as they were.
        if (request == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Disposing the previous request keeps its reply from landing after this one, for example
        // a late later page arriving after a refresh to page 1.
        if (disposable != null) {
            disposable.dispose();
        }
        loading = true;
        // Only later pages show the adapter's loading footer; page 0 shows none.
        if (page > 0) {
            adapter.setLoadState(BaseAdapter.LOADING);
        }
        // Results arrive on the main thread because the callbacks touch views; errors go through
        // NetErrorAction, which hands onLoadError an HttpError.
        disposable = request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPageLoaded, new NetErrorAction(this::onLoadError));
    }

    private void onPageLoaded(List<T> list) {
        // A null list counts as an empty page, so page 0 clears the data and paging stops.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (pageNo == 0) {
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
        hasMore = list.size() >= getPageDataSize();
        finishLoading();
        // The empty view shows only when the adapter holds no items at all and at least one empty
        // text is set; otherwise the list stays visible even with nothing in it.
        boolean empty = adapter.mData.isEmpty()
                && (getEmptyMsg() != null || getEmptyHintMsg() != null || getEmptyActionMsg() != null);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void onLoadError(HttpError error) {
        // A failed later page steps pageNo back so the next scroll asks for the same page. For
        // example, load(2) failing leaves pageNo at 1, so the next scroll calls load(2) again; a
        // failed page 0 stays 0.
        if (pageNo > 0) {
            pageNo--;
        }
        finishLoading();
        MentionUtil.showToast(getContext(), error.getMessage());
    }

    /**
     * The shared end of every reply, whether success or error: clears the loading flag, stops the
     * swipe spinner and removes the footer.
     */
    private void finishLoading() {
        loading = false;
        refreshLayout.setRefreshing(false);
        adapter.setLoadState(BaseAdapter.LOAD_FINISH);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the request keeps a late reply from touching the destroyed views.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
