/*
 * Handles WeChat SDK payment callbacks. onCreate creates the IWXAPI instance and gives it the
 * launching intent, and onNewIntent gives it each intent that arrives later. The SDK then calls
 * onReq or onResp here. onResp forwards the response through the default EventBus and then closes
 * this activity, so each payment result is delivered once.
 */
package com.zenroro.xiaomei.dzjp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenroro.xiaomei.xm.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	
	@Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        
        setContentView(R.layout.pay_detail_activity);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent( getIntent(),  this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets later getIntent calls return this intent rather than
		// the one that first launched the activity.
		setIntent( intent);
        wxApi.handleIntent(intent,  this);
	}

	@Override
	public void onReq(BaseReq req) {
		System.out.println( "transaction=="+req.transaction);
	}

	@Override
	public void onResp(BaseResp resp) {
        EventBus.getDefault().post(resp);
        finish();
	}
}
