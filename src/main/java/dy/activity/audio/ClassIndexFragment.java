/*
 * Course home page built on BaseRefreshFragment: one getClassIndex request feeds both the header
 * and the paged list. getDataList hands the whole response to the adapter as header data, then
 * maps it to recommend_audio_list for the rows. The fragment subscribes to EventBus from onCreate
 * to onDestroy, and a successful PayEvent refreshes the page so purchase state is reloaded.
 */
package dy.activity.audio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zenroro.xiaomei.xm.R;

import dy.adapter.BaseAdapter;
import dy.api.Api;
import dy.bean.JobResponse;
import dy.fragment.BaseRefreshFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 * 课程首页
 */
public class ClassIndexFragment extends BaseRefreshFragment<ClassIndexBean.RecommendAudio> {

    public static ClassIndexFragment newInstance() {
        return new ClassIndexFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getPageDataSize() {
        // Value given to the base class as its page size.
        return 11;
    }

    @Override
    public View getHeaderView() {
        // Inflated with no parent; ClassIndexAdapter.onBindHeader fills it.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_header_class_index, null);
    }

    @Override
    public void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public BaseAdapter<ClassIndexBean.RecommendAudio> getDataAdapter() {
        return new ClassIndexAdapter(getContext());
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public String getEmptyMsg() {
        // All three empty-state texts are null and doEmptyAction does nothing.
        return null;
    }

    @Override
    public String getEmptyActionMsg() {
        return null;
    }

    @Override
    public String getEmptyHintMsg() {
        return null;
    }

    @Override
    public void doEmptyAction() {

    }

    @Override
    public Observable<List<ClassIndexBean.RecommendAudio>> getDataList() {
        // observeOn comes first so setHeaderData runs on the main thread, and doOnNext runs before
        // map so the header sees the full bean before only the recommended list is passed on.
        return Api.getInstance().getClassIndex()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onHeaderDataLoaded)
                .map(ClassIndexFragment::extractRecommendList);
    }

    private void onHeaderDataLoaded(JobResponse jobResponse) {
        adapter.setHeaderData(jobResponse.getList());
    }

    /**
     * getList must hold a ClassIndexBean; the raw List return fits the typed Observable.
     */
    private static List extractRecommendList(JobResponse jobResponse) {
        return ((ClassIndexBean) jobResponse.getList()).recommend_audio_list;
    }

    @Subscribe
    public void onEventMainThread(PayEvent event) {
        // Only success == 1 triggers a reload; other results are ignored.
        if (event.success == 1) {
            refresh();
        }
    }

    @Override
    public void onClick(View view, ClassIndexBean.RecommendAudio data, int position) {
        ClassDetailActivity.startActivity(getContext(), data.audio_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
