package dy.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import dy.bean.AboutUsResp;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class CommonControllerTest {
    private final Message[] reply = new Message[1];
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            reply[0] = Message.obtain(msg);
        }
    };

    @Test
    public void postDeliversTheParsedReplyAndNullWhenTheServerIsGone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BackendServer server = TestBackend.start();
        try {
            CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getAboutUsList",
                    new LinkedHashMap<>(), activity, handler, AboutUsResp.class);
            TestBackend.waitFor(() -> reply[0] != null);
            AboutUsResp resp = (AboutUsResp) reply[0].obj;
            assertEquals("用户协议", resp.list.get(1).title);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            server.stop();
            server = null;
            reply[0] = null;
            CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getAboutUsList",
                    new LinkedHashMap<>(), activity, handler, AboutUsResp.class);
            TestBackend.waitFor(() -> reply[0] != null);
            assertNull(reply[0].obj);
        } finally {
            TestBackend.stop(server);
        }
    }
}
