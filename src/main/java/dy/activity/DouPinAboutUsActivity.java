/*
 * Shows two blocks of text fetched from the server, plus a button that sends a sync request and
 * then opens an app market for a fixed package. The base class calls doRequest when the screen
 * starts and passes the unwrapped config to showData. The button disables itself while the sync
 * request is in flight. Both the success path and the error path re-enable it.
 */
package dy.activity;

import android.view.View;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.api.Api;
import dy.bean.DouPinConfigBean;
import dy.bean.JobResponse;
import dy.util.AppMarketUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DouPinAboutUsActivity extends MyBaseActivity<DouPinConfigBean> {

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.btnSyncAndDownload).setOnClickListener(this::onSyncClick);
    }

    private void onSyncClick(View view) {
        // Disabling blocks repeat taps while a sync is pending. It is re-enabled by
        // enableSyncButton on success or by onSyncError on failure.
        view.setEnabled(false);
        loadData();
    }

    private void loadData() {

        // doOnNext runs before openAppMarket, so the button is re-enabled before the market opens.
        // Success and error both end in the app market, whatever the response holds.
        addDisposable(Api.getInstance().syncDouPin()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::enableSyncButton)
                .subscribe(this::openAppMarket,
                        this::onSyncError));
    }

    private void enableSyncButton(JobResponse it) {
        findViewById(R.id.btnSyncAndDownload).setEnabled(true);
    }

    private void
    openAppMarket(JobResponse it) {
        AppMarketUtil.findAndLaunchAppMarket(DouPinAboutUsActivity.this, "com.candidate.doupin");
    }

    private void onSyncError(Throwable throwable) {
        // Unlike the success path, the market opens here before the button is re-enabled.
        AppMarketUtil.findAndLaunchAppMarket(DouPinAboutUsActivity.this, "com.candidate.doupin");
        findViewById(R.id.btnSyncAndDownload).setEnabled(true);
    }

    @Override
    public void initStausBar() {
        // Replaces the base default, which takes the navigation view's color, with a fixed theme
        // red.
        initStatusBar(getResources().getColor(R.color.theme_red));
    }

    @Override
    protected Observable<JobResponse<DouPinConfigBean>> doRequest() {
        return Api.getInstance().getDefaultApi().getSyncDouPinInfo();
    }

    @Override
    protected void showData(DouPinConfigBean bean) {
        TextView tvDeatil = findViewById(R.id.tvContentUp);
        tvDeatil.setText(bean.config.content_up);
        tvDeatil = findViewById(R.id.tvContentDown);
        tvDeatil.setText(bean.config.content_down);
    }

    @Override
    protected int setBaseView() {
        return R.layout.activity_doupin_about_us;
    }


}
