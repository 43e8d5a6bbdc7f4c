/*
 * Hosts ClassRecommendListFragment in one of two modes, chosen by the SearchType intent extra. ALL
 * shows the navigation bar and attaches the list at once. SEARCH shows the search bar and attaches
 * the list only on the first non-blank search; later searches refresh it in place. doRequest and
 * showData carry no data for this screen.
 */
package dy.activity.audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.zenroro.xiaomei.xm.R;
import com.zhen22.base.util.StringUtil;

import dy.activity.MyBaseActivity;
import dy.bean.JobResponse;

import io.reactivex.Observable;

public class ClassSearchActivity extends MyBaseActivity {

    /**
     * Serialized into both the intent extra and the fragment arguments, so the two must stay the
     * same enum type.
     */
    enum SearchType{
        SEARCH,ALL
    }

    /**
     * Created in initView for both modes, but in SEARCH mode it is attached only by onSearchClick.
     */
    private ClassRecommendListFragment recommendFragment;


    public static void startActivity(Context context, SearchType searchType) {
        Intent intent=new Intent(context,ClassSearchActivity.class);
        intent.putExtra("type",searchType);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        SearchType searchType = (SearchType) getIntent().getSerializableExtra("type");
        recommendFragment=ClassRecommendListFragment.newInstance(searchType);
        if (searchType==SearchType.ALL) {
            initStatusBar(getResources().getColor(R.color.theme_red));
            findViewById(R.id.clSearchBar).setVisibility(View.GONE);
            findViewById(R.id.navigation).setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().replace(com.zhen22.base.R.id.container, recommendFragment).commit();
        } else {
            initStatusBar(Color.WHITE);
            findViewById(R.id.clSearchBar).setVisibility(View.VISIBLE);
            findViewById(R.id.navigation).setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tvBack).setOnClickListener(this::onBackClick);
        findViewById(R.id.tvSearch).setOnClickListener(this::onSearchClick);
    }

    private void onBackClick(View view) {
        hideSoftWindow(view);
        super.onBackPressed();
    }

    private void onSearchClick(View view) {
        EditText editText=findViewById(R.id.editSearch);
        String key = editText.getText().toString();
        // Blank input is ignored, so the fragment is never attached or refreshed without a
        // keyword.
        if (StringUtil.isBlank(key)) {
            return;
        }
        // isAdded separates the first search, which must set the keyword before the fragment
        // attaches, from later ones, which refresh the list already shown.
        if (recommendFragment.isAdded()){
            recommendFragment.setKeywordAndRefresh(key);
        }else {
            recommendFragment.setKeyword(key);
            getSupportFragmentManager().beginTransaction().replace(com.zhen22.base.R.id.container, recommendFragment).commit();
        }
    }

    @Override
    public Observable<JobResponse> doRequest() {
        return null;
    }

    @Override
    public void showData(Object o) {

    }

    @Override
    public int setBaseView() {
        return R.layout.activity_class_search;
    }
}
