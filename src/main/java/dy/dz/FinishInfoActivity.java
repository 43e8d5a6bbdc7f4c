/*
 * Collects a position and a store from two pickers, then saves the store and opens the employer
 * main screen. Each picker is started for a result, and onActivityResult keeps the returned Intent
 * in position or store and shows its text. The store picker is handed the industry_title of
 * whatever position is picked so far. confirm needs both picks, checked in that order, copies the
 * store extras into the request fields and posts them. saveHandler gets the reply and opens
 * DzMainActivity on success or toasts the error.
 */
package dy.dz;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.bean.CreatMerchantNewResp;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

import java.util.LinkedHashMap;

/**
 * 完善店铺信息：新店长选择招聘职位和门店，保存门店后进入店长首页
 */
public class FinishInfoActivity extends BaseActivity {
    /**
     * Request codes tell the two pickers' answers apart in onActivityResult; they must stay
     * distinct.
     */
    private static final int REQUEST_POSITION = 1;
    private static final int REQUEST_STORE = 2;
    private TextView positionView, storeView;
    /** The extras handed back by DzSelectPositionActivity and by CreatMerchantByLocateActivity. */
    private Intent position, store;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_finish_info);
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tvTop)).setText(R.string.finish_info_title);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        positionView = (TextView) findViewById(R.id.tvPosition);
        storeView = (TextView) findViewById(R.id.tvStore);
        findViewById(R.id.rlPosition).setOnClickListener(v -> startActivityForResult(
                new Intent(this, DzSelectPositionActivity.class).putExtra("from", "FinishInfo"), REQUEST_POSITION));
        // If no position is picked yet, industry_title is sent as null rather than left out.
        findViewById(R.id.rlStore).setOnClickListener(v -> startActivityForResult(
                new Intent(this, CreatMerchantByLocateActivity.class).putExtra("from", "login")
                        .putExtra("industry_title", position == null ? null : position.getStringExtra("industry_title")),
                REQUEST_STORE));
        findViewById(R.id.btnConfirm).setOnClickListener(v -> confirm());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The position picker answers with code 0 (RESULT_CANCELED), so a pick is told by its extras.
        if (requestCode == REQUEST_POSITION && data != null) {
            position = data;
            positionView.setText(data.getStringExtra("title"));
        } else if (requestCode == REQUEST_STORE && resultCode == 2) {
            // The store picker's own result code is 2, not RESULT_OK, so only that code counts as
            // a chosen store.
            store = data;
            // Both lines come from the same returned Intent; a missing extra shows as the text
            // null.
            storeView.setText(data.getStringExtra("name") + "\n" + data.getStringExtra("address"));
        }
    }

    /**
     * Checks run position first, so with neither picked only the position toast appears.
     */
    private void confirm() {
        if (position == null) {
            MentionUtil.showToast(this, getString(R.string.finish_info_no_position));
        } else if (store == null) {
            MentionUtil.showToast(this, getString(R.string.finish_info_no_store));
        } else {
            // The same fields as CreatMerchantByLocateActivity's own confirm posts.
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            // The merchant is saved under the companyid kept in shared preferences, not under
            // anything from the pickers.
            params.put("uid", SharedPreferenceUtil.getInfoString(this, "companyid"));
            params.put("tag", store.getStringExtra("tag"));
            params.put("company_title", store.getStringExtra("company_title"));
            params.put("title", store.getStringExtra("title"));
            params.put("address", store.getStringExtra("address"));
            // The picker's currentlng and currentlat extras are renamed to the lng and lat fields
            // here.
            params.put("lng", store.getStringExtra("currentlng"));
            params.put("lat", store.getStringExtra("currentlat"));
            params.put("bd_uid", store.getStringExtra("bd_uid"));
            params.put("detail_url", store.getStringExtra("url"));
            params.put("full_name", store.getStringExtra("name"));
            // The reply comes back through saveHandler as a CreatMerchantNewResp in message.obj.
            CommonController.getInstance().post("http://api.example/FastRecruit/saveMerchant",
                    params, this, saveHandler, CreatMerchantNewResp.class);
        }
    }

    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            CreatMerchantNewResp resp = (CreatMerchantNewResp) message.obj;
            // Only success equal to 1 counts; a null reply gets the generic network toast, and any
            // other value gets the server's error text.
            if (resp != null && resp.success == 1) {
                startActivity(new Intent(FinishInfoActivity.this, DzMainActivity.class));
                finish();
            } else
                MentionUtil.showToast(FinishInfoActivity.this, resp == null ? "网络异常，请稍后重试" : resp.error);
        }
    };
}
