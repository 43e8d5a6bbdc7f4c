/*
 * Checks the identity choice screen under Robolectric. choose() clicks one button, asserts that
 * the activity finished and stored has_identity, and returns the intent it started. A job seeker
 * goes to MainActivity with is_dz false. An employer goes to FinishInfoActivity, or to
 * DzMainActivity when hasMerchant is already stored.
 */
package dy.activity;

import static dy.util.SharedPreferenceUtil.getInfoBoolean;
import static dy.util.SharedPreferenceUtil.putInfoBoolean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zenroro.xiaomei.xm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dy.dz.DzMainActivity;
import dy.dz.FinishInfoActivity;
import dy.job.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ChangeActerActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private Intent choose(int button) {
        ChangeActerActivity a = Robolectric.buildActivity(ChangeActerActivity.class).setup().get();
        a.findViewById(button).performClick();
        assertTrue(a.isFinishing());
        // has_identity is expected whichever button was clicked.
        assertTrue(getInfoBoolean(ctx, "has_identity", false));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aJobSeekerGoesToTheMain() {
        assertEquals(MainActivity.class.getName(), choose(R.id.btnJobSeeker).getComponent().getClassName());
        // The default true means only a stored false passes.
        assertFalse(getInfoBoolean(ctx, "is_dz", true));
    }

    @Test
    public void anEmployerWithoutAStoreIsAskedToFinishIt() {
        Intent next = choose(R.id.btnEmployer);
        assertEquals(FinishInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("from"));
        assertTrue(getInfoBoolean(ctx, "is_dz", false));
    }

    @Test
    public void anEmployerWithAStoreGoesToTheEmployerMain() {
        // Stored before choose() builds the activity, so the employer path sees a store.
        putInfoBoolean(ctx, "hasMerchant", true);
        assertEquals(DzMainActivity.class.getName(), choose(R.id.btnEmployer).getComponent().getClassName());
    }
}
