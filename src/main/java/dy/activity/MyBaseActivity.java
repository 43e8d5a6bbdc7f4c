/*
 * Base for screens that load one server object when they start. init runs initView, initListener,
 * initData, then a private loadData. That method subscribes to the subclass's doRequest and
 * unwraps the JobResponse on the main thread. It stores the payload in mData and hands it to
 * showData; failures go through NetErrorAction to a toast in showError. Every subscription is
 * collected in one CompositeDisposable that is disposed in onDestroy. The activity registers with
 * TaskManager on create and unregisters on destroy.
 */
package dy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenroro.xiaomei.xm.R;
import com.zhen22.base.ui.toast.ToastUtil;
import com.zhen22.base.ui.view.navigation.NavigationListener;
import com.zhen22.base.ui.view.navigation.NavigationView;

import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.JobResponse;
import dy.job.BaseActivity;
import dy.util.StatusBarUtils;
import dy.util.TaskManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class MyBaseActivity<T> extends BaseActivity implements View.OnClickListener, NavigationListener {
    public NavigationView navigationView;
    /**
     * Created lazily by getCompositeDisposable and shared by every addDisposable call, including
     * subclass requests.
     */
    private CompositeDisposable disposables;

    /**
     * Holds the last payload unwrapped by extractList; it is set even when the response reports
     * failure.
     */
    protected T mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskManager.getInstance().addActivity(this);
    }

    @Override
    public void init() {

        // Views are looked up before listeners and data use them, and the request starts last so
        // showData finds a ready layout.
        initView();
        initListener();
        initData();
        loadData();
    }

    @Override
    public void loadViewLayout() {
        setContentView(setBaseView());
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        // Lazy creation lets addDisposable work even if it is called before anything else has set
        // up the container.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    @Override
    public void addDisposable(Disposable d) {
        getCompositeDisposable().add(d);
    }

    protected void initView() {
        navigationView = findViewById(R.id.navigation);
        if (navigationView != null) {
            navigationView.setOnNavigationListener(this);
        }
        // Runs after navigationView is assigned, because the default initStausBar reads its
        // background color.
        initStausBar();

    }

    protected void initListener() {
    }

    protected void initData() {

    }

    public void initStausBar() {
        //用户可以通过 navigationView 设置不同的背景颜色，所以这里一定要设置，和里面的背景颜色保持一致
        initStatusBar(navigationView != null ? navigationView.getmBackgroundColor() : 0);
    }

    public void initStatusBar(int color) {
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtils.setTranslucentStatus(this);
        // A color of 0 leaves the bar translucent without painting it; this happens when there is
        // no navigation view.
        if (color != 0) {
            //一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的, 或导致状态栏文字看不清, 所以如果不喜欢可以改成黑色
            if (color == android.graphics.Color.WHITE) {
                StatusBarUtils.setStatusBarDarkTheme(this, true);
            }
            //设置状态栏颜色
            StatusBarUtils.setStatusBarColor(this, color);

        }

    }

    /**
     * Variant for full-bleed layouts: the root view does not fit system windows and the bar is
     * painted transparent, so content draws under it.
     */
    public void initStatuBarFitsWindows() {
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.transparent));
    }

    private void loadData() {
        // Exceptions thrown while building the chain, such as a null doRequest, are swallowed, so
        // no request is made and no error is shown.
        try {
            addDisposable(doRequest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(it -> extractList(it))
                    .subscribe(this::showData, new NetErrorAction(this::showError)));
        } catch (Exception e) {

        }
    }

    protected abstract Observable<JobResponse<T>> doRequest();


    private T
    extractList(JobResponse<T> response) {
        // A non-1 success code shows a toast whose code is that number (0 becomes "0"), yet the
        // list is still returned and passed on to showData.
        if (response.getSuccess() != 1) {
            HttpError error = new HttpError();
            error.setCode(String.valueOf(response.getSuccess()));
            error.setMessage(response.getError());
            showError(error);
        }
        mData = response.getList();
        // If getList is null, RxJava 2's map raises an error, which goes to NetErrorAction instead
        // of showData.
        return response.getList();
    }

    protected void showError(HttpError error) {
        // The icon text comes from a string resource, and the message is the error's own text.
        toast(getString(R.string.icon_error), error.getMessage());
    }

    protected void toast(String icon, String msg) {
        ToastUtil.showToast(this, icon, msg, Toast.LENGTH_SHORT);
    }

    protected abstract void showData(T list);

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onRightSecondClick() {
    }

    protected abstract int setBaseView();

    public void hideSoftWindow(View editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // A null view is skipped, and the keyboard is hidden only while the input method reports
        // itself active.
        if (editText != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests so their callbacks do not touch a destroyed activity.
        getCompositeDisposable().dispose();
        TaskManager.getInstance().finshActivity(this);
    }

}
