/*
 * Edit screen for a self-evaluation text. It prefills the field from the intent extra "self" and
 * shows a live character count. Tapping complete checks that the text is not blank and submits it
 * through registerByStep under the step "self_evaluate". Success hides the loading toast and
 * closes the screen, while failure shows an error toast. Because doRequest returns null, the base
 * class's startup request never runs, and submission goes through this class's own loadData.
 */
package dy.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenroro.xiaomei.xm.R;
import com.zhen22.base.ui.toast.ToastUtil;
import com.zhen22.base.ui.view.font.FontEditText;
import com.zhen22.base.ui.view.font.FontTextView;
import com.zhen22.base.util.StringUtil;

import dy.api.Api;
import dy.api.HttpError;
import dy.api.NetErrorAction;
import dy.bean.JobResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class OldSelfEvaluationActivity extends MyBaseActivity{

    private FontEditText editText;
    /**
     * Reused across submits; only the "self_evaluate" key is written, and each submit overwrites
     * it.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    protected Observable<JobResponse> doRequest() {
        return null;
    }

    @Override
    protected void showData(Object list) {
        ToastUtil.hideToast();
        finish();
    }

    @Override
    protected int setBaseView() {
        return R.layout.activity_old_self_evaluation;
    }

    @Override
    protected void initView() {
        super.initView();
        editText = findViewById(R.id.edit);
    }

    @Override
    protected void initData() {
        super.initData();
        // Expects an extras bundle carrying the "self" key; if the intent has no extras, bundle is
        // null at this point.
        Bundle bundle = getIntent().getExtras();
        editText.setText(bundle.getString("self"));
    }

    @Override
    protected void initListener() {
        super.initListener();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FontTextView editCount = findViewById(R.id.count);
                // Formats the current length into the R.string._0_500 template; for example, 12
                // characters passes 12 as the argument.
                editCount.setText(getResources().getString(R.string._0_500,s.length()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.complete:
                loadData();
                break;
        }
    }

    private void loadData() {
        // The loading toast appears before validation, so a blank entry shows it too before the
        // error toast.
        ToastUtil.showToastLoading(this, "加载中");
        // The outer chain runs synchronously on the calling thread. map returns the inner
        // request's Disposable, which is then registered through addDisposable.
        Observable
                .just(editText.getText().toString())
                .flatMap(s -> buildParams(s))
                .map(map -> register(map))
                .subscribe(this::addDisposable, new NetErrorAction(this::showError));
    }

    private Observable<Map<String, String>> buildParams(String param) {
        // Blank or whitespace-only text becomes an error Observable carrying a prompt message, so
        // nothing is submitted.
        if (StringUtil.isBlank(param)) {
            return Observable.error(new Throwable("请填写自我介绍"));
        }
        params.put("self_evaluate", param);
        return Observable.just(params);
    }

    private Disposable register(Map<String, String> map) {
        return Api.getInstance().registerByStep("self_evaluate", map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->
                                handleResponse(response),
                        new NetErrorAction(this::showError));
    }

    private void
    handleResponse(JobResponse response) {
        // Only a success code of 1 counts as saved; any other code becomes an HttpError built from
        // the response's error text.
        if (response.getSuccess() == 1) {
            showData(response);
        } else {
            showError(new HttpError(response.getError()));
        }
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard while the edit view still has its window token, before the base class
        // tears down.
        hideSoftWindow(editText);
        super.onDestroy();
    }
}
