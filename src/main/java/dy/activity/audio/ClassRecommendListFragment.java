/*
 * Fills a paged, refreshable course list, with paging and refresh driven by BaseRefreshFragment.
 * The SearchType stored in the arguments picks the data source: ALL uses the recommend endpoint,
 * and SEARCH uses keyword search. ClassSearchActivity sets the keyword before the fragment is
 * attached, or sets it and refreshes once the fragment is shown.
 */
package dy.activity.audio;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhen22.base.util.StringUtil;

import dy.adapter.BaseAdapter;
import dy.api.Api;
import dy.bean.JobResponse;
import dy.fragment.BaseRefreshFragment;
import dy.util.SharedPreferenceUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ClassRecommendListFragment extends BaseRefreshFragment<ClassIndexBean.RecommendAudio> {

    /**
     * Read only by the SEARCH branch of getDataList; it is null until one of the setters runs.
     */
    private String keyword;

    public static ClassRecommendListFragment newInstance(ClassSearchActivity.SearchType type) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("type",type);
        ClassRecommendListFragment fragment = new ClassRecommendListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used once the fragment is attached, so the new keyword is loaded straight away.
     */
    public void setKeywordAndRefresh(String keyword) {
        this.keyword = keyword;
        refresh();
    }

    /**
     * Stores the keyword without loading, for use before the fragment is added.
     */
    public void setKeyword(String keyword) {
        this.keyword=keyword;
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
    public Observable<List<ClassIndexBean.RecommendAudio>> getDataList() {
        String userId= SharedPreferenceUtil.getInfoString(getContext(),"userId");
        ClassSearchActivity.SearchType type= (ClassSearchActivity.SearchType) getArguments().getSerializable("type");
        // The recommend branch ignores pageNo, so every load asks for the same list.
        if (type== ClassSearchActivity.SearchType.ALL){
            return Api.getInstance().getAudioApi().getAudioListRecommend(userId)
                    .map(res -> {
                        return res.getList().audio_list;
                    });
        }else if (type==ClassSearchActivity.SearchType.SEARCH && StringUtil.isNotBlank(keyword)){
            // Asks for page pageNo + 1, so pageNo 0 requests "1". A reply whose success is not 1
            // becomes an empty list.
            return Api.getInstance().getAudioApi().searchAudio(userId,String.valueOf(pageNo+1),keyword)
                    .map(res -> {
                        if (res.getSuccess()==1){
                            return res.getList().audio_list;
                        }else {
                            return new ArrayList<>();
                        }
                    });
        }else {
            // Returned for SEARCH while the keyword is null or blank, and for a missing type.
            return null;
        }
    }

    @Override
    public void onClick(View view, ClassIndexBean.RecommendAudio data, int position) {
        ClassDetailActivity.startActivity(getContext(),data.audio_id);
    }

    @Override
    public String getEmptyMsg() {
        return "未搜索到相关课程";
    }

    @Override
    public String getEmptyHintMsg() {
        return null;
    }

    @Override
    public String getEmptyActionMsg() {
        return null;
    }

    @Override
    public void doEmptyAction() {

    }


    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public int getPageDataSize() {
        // Page size assumed for this list: ten items per page.
        return 10;
    }
}
