/*
 * Shared base for the audio screen tests, giving each test its own test backend. Every activity
 * opened through open or control is recorded, so teardown can pause, stop and destroy it, then
 * pause the shared player, then stop the backend. Helpers seed login ids, build explicit intents
 * that carry an audio id, collect the shown texts for a view id across a whole view tree, and
 * click the list row whose text matches. openNext takes the intent a screen last started and
 * builds it into a new activity, which lets tests follow navigation between screens.
 */
package dy.activity.audio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzx.starrysky.manager.MusicManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import dy.util.SharedPreferenceUtil;
import support.TestBackend;

/** Backend stand-in per test; screens opened through open() are destroyed after it (EventBus and the player outlive them). */
@Config(qualifiers = "w360dp-h1600dp")
abstract class AudioTestBase {
    private BackendServer server;
    /**
     * Holds the controllers built through control, in order, so teardown closes each screen a test
     * opened this way; activities built directly with Robolectric are not in this list.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() {
        server = TestBackend.start();
    }

    @After
    public void stopBackend() {
        for (ActivityController<?> controller : controllers) {
            // Each screen is walked through the normal end of its lifecycle before the backend
            // goes away.
            controller.pause().stop().destroy();
        }
        // the player outlives the test: a chapter left playing would go on in the next one
        MusicManager.getInstance().pauseMusic();
        TestBackend.stop(server);
    }

    <A extends Activity> A open(Class<A> type, Intent intent) {
        return control(type, intent).get();
    }

    <A extends Activity> ActivityController<A> control(Class<A> type, Intent intent) {
        // setup runs the activity through create, start and resume and makes it visible, so the
        // returned screen is already laid out.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /** Opens the screen the given one started last. */
    Activity openNext(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the next one; if nothing was started, the next line throws on the null intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded by the intent's component name, so only explicit intents, like those
        // from withAudio, can be followed.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static void login() {
        SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "uid", "10003");
        SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "userId", "20003");
    }

    static Intent withAudio(Class<?> type, String audioId) {
        // The explicit package and class name give the intent a component that openNext can
        // resolve.
        return new Intent().setClassName("com.zenroro.xiaomei.xm", type.getName()).putExtra("audio_id", audioId);
    }

    static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        // Only views that are shown count, but every child is still walked, so results come out in
        // depth-first tree order.
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    static List<String> texts(Activity activity, int id) {
        return texts(activity.getWindow().getDecorView(), id);
    }

    /** Clicks the list row holding the text view with this id and text. */
    static void clickRow(View root, int id, String text) {
        View view = find(root, id, text);
        // Climbs from the text view to the RecyclerView's direct child, which is the row item
        // view; if no text matched, find returned null and this loop throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, int id, String text) {
        // The first match in depth-first order wins, so a text that appears twice clicks the
        // earlier row.
        if (view.getId() == id && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
