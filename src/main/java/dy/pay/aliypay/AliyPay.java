package dy.pay.aliypay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import dy.event.AliyRespEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands an order string to Alipay off the main thread and posts the answer as AliyRespEvent on
 * the main thread.
 */
public class AliyPay {

    public void pay(final Activity activity, final String orderInfo) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            AliyRespEvent event = new AliyRespEvent();
            event.resultStatus = result.get("resultStatus");
            activity.runOnUiThread(() -> EventBus.getDefault().post(event));
        }).start();
    }
}
