/*
 * Hosts FindDayFragment inside R.id.container and relies on the base class only for layout, status
 * bar and navigation handling.
 */
package dy.activity;

import com.zenroro.xiaomei.xm.R;

import dy.bean.JobResponse;
import dy.fragment.FindDayFragment;

import io.reactivex.Observable;

/**
 * 找活
 */

public class FindDayJobActivity extends MyBaseActivity {
    @Override
    protected Observable<JobResponse> doRequest() {
        return null;
    }

    @Override
    protected int setBaseView() {
        return R.layout.activity_find_day;
    }

    @Override
    protected void initView() {
        super.initView();

        FindDayFragment fragment = FindDayFragment.newInstance();

        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();

    }

    @Override
    protected void showData(Object o) {

    }

}
