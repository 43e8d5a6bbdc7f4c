/*
 * Checks that CommonController.post still answers its handler when the backend cannot be reached:
 * the reply carries a null payload and the progress dialog is dismissed. The handler copies each
 * message into reply with Message.obtain, because the delivered Message can be recycled once
 * handleMessage returns.
 */
package dy.controller;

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
    public void postDeliversNullAndClosesTheDialogWhenTheServerIsGone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BackendServer server = TestBackend.start();
        // Starting and then stopping the server leaves the configured backend address with nothing
        // serving it.
        server.stop();
        try {
            CommonController.getInstance().post("http://api.recruit.example/FastRecruit/getAboutUsList",
                    new LinkedHashMap<>(), activity, handler, AboutUsResp.class);
            TestBackend.waitFor(() -> reply[0] != null);
            assertNull(reply[0].obj);
            // The dialog the post showed must be closed even though the request failed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TestBackend.stop(null);
        }
    }
}
