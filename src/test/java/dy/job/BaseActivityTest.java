package dy.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class OrderActivity extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            calls.add("body");
        }

        @Override
        public void loadViewLayout() {
            assertNotNull(map);
            assertNotNull(imageLoader);
            assertNotNull(mCache);
            calls.add("loadViewLayout");
        }

        @Override
        public void init() {
            calls.add("init");
        }
    }

    @Test
    public void layoutThenInitBeforeTheSubclassBody() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).create().get();
        assertEquals(Arrays.asList("loadViewLayout", "init", "body"), activity.calls);
    }
}
