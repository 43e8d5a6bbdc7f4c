/*
 * Shows a course's details and takes payment for it through WeChat Pay or Alipay. doRequest loads
 * the detail and showData stores it in audioDetail, which requestPayOrder later reads. A pay tap
 * disables the button, asks the server for an order of the chosen type, and hands the parsed reply
 * to the matching SDK. Results come back as EventBus events; a success posts a PayEvent and
 * finishes the screen. Registering in onCreate and unregistering in onDestroy bound the time in
 * which those events are received.
 */
package dy.activity.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.litesuits.http.data.NameValuePair;
import com.zenroro.xiaomei.xm.R;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import dy.activity.MyBaseActivity;
import dy.api.Api;
import dy.bean.BaseBean;
import dy.bean.JobResponse;
import dy.event.AliyRespEvent;
import dy.pay.aliypay.AliyPay;
import dy.pay.wxpay.MD5;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassPayActivity extends MyBaseActivity<AudioDetailBean> {

    /**
     * Row tap handler: ticks the WeChat radio button, so the whole row acts as the button.
     */
    private static void checkWeChat(RadioGroup group, View v) {
        group.check(R.id.rbWeChat);
    }

    private static void checkAliPay(RadioGroup group, View v) {
        group.check(R.id.rbAliPay);
    }

    /**
     * One request object reused for every WeChat payment; fillPayRequest overwrites all the fields
     * it sends before each use.
     */
    private PayReq payReq=new PayReq();
    /**
     * Created with no app id; the id is registered later, from the order reply, before each send.
     */
    private final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Stays null until showData runs, and requestPayOrder reads audio.audio_id from it, so the
     * detail must be loaded before a payment starts.
     */
    private AudioDetailBean audioDetail;

    /**
     * The context is cast to Activity for the scene transition, so callers must pass an Activity
     * or a ClassCastException is thrown.
     */
    public static void startActivity(Context context, String audioId) {
        Intent intent = new Intent();
        intent.setClass(context, ClassPayActivity.class);
        intent.putExtra("audio_id",audioId);
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context).toBundle();
        context.startActivity(intent,bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration is needed for the two @Subscribe handlers below to get payment results; it
        // is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setBaseView() {
        return R.layout.activity_class_pay;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initListener() {
        super.initListener();
        RadioGroup rgPay = findViewById(R.id.rgPay);
        // WeChat is preselected, so a pay tap normally finds one of the two known ids checked.
        rgPay.check(R.id.rbWeChat);
        findViewById(R.id.rlWeChat).setOnClickListener(v -> ClassPayActivity.checkWeChat(rgPay,v));
        findViewById(R.id.rlAliPay).setOnClickListener(v -> ClassPayActivity.checkAliPay(rgPay,v));
        findViewById(R.id.btnPay).setOnClickListener(v -> onPayClick(rgPay, v));
    }

    private void onPayClick(RadioGroup rgPay, View v) {
        // The button stays disabled while an order is in flight; onPayError, handlePayResult's
        // fallback branch and the failure branches of both event handlers enable it again.
        v.setEnabled(false);
        int checkedRadioButtonId = rgPay.getCheckedRadioButtonId();
        requestPayOrder(checkedRadioButtonId);
    }

    private void requestPayOrder(int checkedRadioButtonId) {
        // Maps the checked id to the server's pay type: Alipay gives "1", WeChat gives "2", and
        // any other id, such as -1 when nothing is checked, leaves "0".
        String payType="0";
        switch (checkedRadioButtonId){
            case R.id.rbAliPay:
                payType="1";
                break;
            case R.id.rbWeChat:
                payType="2";
                break;
        }
        // The reply is observed on the main thread because handlePayResult touches views and
        // starts the payment SDKs.
        super.addDisposable(Api.getInstance().payCourse(payType, "",audioDetail.audio.audio_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> handlePayResult(checkedRadioButtonId,res), e -> onPayError(e)));
    }

    /**
     * The same checked id that picked payType picks the parser, so the reply shape matches the
     * order type requested.
     */
    private void handlePayResult(int checkedRadioButtonId,String res) {
        if (checkedRadioButtonId==R.id.rbAliPay){
            BaseBean aliPayBean = JSON.parseObject(res, BaseBean.class);
            startAliPay(aliPayBean);
        }else if (checkedRadioButtonId==R.id.rbWeChat){
            WeChatPayBean weChatPayBean = JSON.parseObject(res, WeChatPayBean.class);
            startWeChatPay(weChatPayBean);
        }else {
            findViewById(R.id.btnPay).setEnabled(true);
        }

    }

    /**
     * Any request error only re-enables the button so the user can try again.
     */
    private void onPayError(Throwable e) {
        findViewById(R.id.btnPay).setEnabled(true);
    }

    private void startWeChatPay(WeChatPayBean response) {
        // Only a reply with success == 1 goes on to build and send the WeChat request.
        if (response.success==1){
            fillPayRequest(response);
            sendWeChatRequest();
        }
    }

    private void startAliPay(BaseBean response) {
        // On success, msg holds the order string handed to AliyPay; its result comes back as an
        // AliyRespEvent.
        if (response.success==1){
            AliyPay pay = new AliyPay();
            pay.pay(this,response.msg);
        }
    }

    /**
     * Copies the order fields into payReq and signs them. The timestamp comes from the device
     * clock in seconds, for example 1234567890123 ms becomes "1234567890". The package value is
     * "prepay_id=" plus the prepay id. The pairs are added in ascending key order because
     * signParams joins them in list order.
     */
    private void fillPayRequest(WeChatPayBean response) {
        payReq.appId = response.list.appid;
        payReq.partnerId = response.list.partnerid;
        payReq.prepayId = response.list.prepayid;
        payReq.packageValue = "prepay_id=" + response.list.prepayid;
        payReq.nonceStr = response.list.noncestr;
        payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new NameValuePair("appid", payReq.appId));
        signParams.add(new NameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new NameValuePair("package", payReq.packageValue));
        signParams.add(new NameValuePair("partnerid", payReq.partnerId));
        signParams.add(new NameValuePair("prepayid", payReq.prepayId));
        signParams.add(new NameValuePair("timestamp", payReq.timeStamp));
        payReq.sign = signParams(signParams);
        wxApi.registerApp(response.list.appid);
    }
    /**
     * Registers with the app id the request carries and then sends it; WeChat's answer arrives as
     * a BaseResp event.
     */
    private void sendWeChatRequest(){
        wxApi.registerApp(payReq.appId);
        wxApi.sendReq(payReq);
    }
    /**
     * Joins each pair as name=value&, then appends key=, giving a string like
     * appid=a&noncestr=n&…&timestamp=t&key=…. It returns the MD5 digest of that string's bytes in
     * the platform's default charset.
     */
    private String signParams(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=").append("YOUR_WECHAT_PAY_KEY");
        String sign = MD5.getMessageDigest(sb.toString().getBytes());
        Log.e("orion",sign);
        return sign;
    }

    /**
     * The user id is read from shared preferences and the course id from the audio_id extra that
     * startActivity puts on the intent.
     */
    @Override
    public Observable<JobResponse<AudioDetailBean>> doRequest() {
        String userId = SharedPreferenceUtil.getInfoString(this,"userId");
        String audioId = getIntent().getStringExtra("audio_id");
        return Api.getInstance().getAudioDetail(userId,audioId);
    }

    @Override
    protected void showData(AudioDetailBean o) {
        audioDetail=o;
        Glide.with(this).load(audioDetail.audio.icon_url).into((ImageView) findViewById(R.id.ivCover));
        ((TextView)findViewById(R.id.tvTitle)).setText(audioDetail.audio.name);
        ((TextView)findViewById(R.id.tvSubTitle)).setText(audioDetail.audio.tags);
        ((TextView)findViewById(R.id.tvStudyNum)).setText(audioDetail.audio.playtimes_label);
        ((TextView)findViewById(R.id.tvClassCount)).setText("共计"+audioDetail.audio.audio_count);
        ((TextView)findViewById(R.id.tvPrice)).setText(audioDetail.audio.price+"元");
        ((TextView)findViewById(R.id.tvTotalPrice)).setText(audioDetail.audio.price+"元");
    }

    @Subscribe
    public void onEventMainThread(AliyRespEvent event) {
        // A "9000" status is taken as success: it posts PayEvent with success = 1 and closes the
        // screen. "8000" only shows a pending toast and keeps the button disabled. Anything else
        // re-enables the button.
        if (TextUtils.equals(event.resultStatus,"9000")){
            Toast.makeText(this,"支付成功", Toast.LENGTH_LONG).show();
            PayEvent payEvent = new PayEvent();
            payEvent.success=1;
            EventBus.getDefault().post(payEvent);
            findViewById(R.id.btnPay).setEnabled(true);
            finish();
        }else if (TextUtils.equals(event.resultStatus,"8000")){
            MentionUtil.showToast(this,"支付结果确认中");
        }else {
            MentionUtil.showToast(this,"支付失败");
            findViewById(R.id.btnPay).setEnabled(true);
        }
    }

    @Subscribe
    public void onEventMainThread(BaseResp event) {
        Log.i("aab", "event.getType() = " + event.getType());
        Log.i("aab", "event.errCode = " + event.errCode);
        // Only responses of type 5 are handled; responses of any other type are ignored.
        if (event.getType() == 5) {
            if (event.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                MentionUtil.showToast(this,"取消支付");
                findViewById(R.id.btnPay).setEnabled(true);
                return;
            }
            // On ERR_OK it posts the same PayEvent as the Alipay path and finishes. The other
            // listed error codes show a message and re-enable the button.
            if (event.errCode == BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(this,"支付成功", Toast.LENGTH_LONG).show();
                PayEvent payEvent = new PayEvent();
                payEvent.success=1;
                EventBus.getDefault().post(payEvent);
                finish();
                findViewById(R.id.btnPay).setEnabled(true);
            } else if (event.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                MentionUtil.showToast(this,"版本不支持");
                findViewById(R.id.btnPay).setEnabled(true);
            } else if (event.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                MentionUtil.showToast(this,"发送失败，稍后重试");
                findViewById(R.id.btnPay).setEnabled(true);
            } else if (event.errCode == BaseResp.ErrCode.ERR_COMM) {
                MentionUtil.showToast(this,"一般错误，稍后重试");
                findViewById(R.id.btnPay).setEnabled(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events reaching a destroyed activity, matching the register
        // call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
