/*
 * Process-wide singleton that forwards the logged-in check and logout to the Hyphenate EMClient;
 * init stores the context it is given.
 */
package dy.activity;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信聊天的帮助类
 */
public class DemoHelper {
    private static DemoHelper instance;
    private Context appContext;

    /**
     * Created on first use; synchronized so concurrent first calls share one instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
