/*
 * Robolectric tests for the course search screen in the two modes set by the "type" extra. In ALL
 * mode, recommended courses are listed as soon as the screen opens. In SEARCH mode, nothing is
 * listed until a keyword is typed into the edit box and sent with the search button. Results come
 * from the backend asynchronously, so they are read from the name views and awaited with
 * TestBackend.waitFor.
 */
package dy.activity.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenroro.xiaomei.xm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ClassSearchTest extends AudioTestBase {

    private ClassSearchActivity openSearch(ClassSearchActivity.SearchType type) {
        return control(type).get();
    }

    private ActivityController<ClassSearchActivity> control(ClassSearchActivity.SearchType type) {
        // The search type travels as the "type" extra; openSearch returns the activity from this
        // same controller.
        return control(ClassSearchActivity.class, new Intent().setClassName("com.zenroro.xiaomei.xm",
                ClassSearchActivity.class.getName()).putExtra("type", type));
    }

    private static void search(ClassSearchActivity activity, String key) {
        ((EditText) activity.findViewById(R.id.editSearch)).setText(key);
        activity.findViewById(R.id.tvSearch).performClick();
    }

    @Test
    public void allListsRecommendedCoursesAndOpensDetail() {
        ClassSearchActivity all = openSearch(ClassSearchActivity.SearchType.ALL);
        // Two names mean the recommended list has arrived from the backend.
        TestBackend.waitFor(() -> texts(all, R.id.tvName).size() == 2);
        assertEquals(Arrays.asList("面试技巧入门", "门店管理十讲"), texts(all, R.id.tvName));
        clickRow(all.getWindow().getDecorView(), R.id.tvName, "门店管理十讲");
        // Clicking a row starts the detail screen with that course's id in the "audio_id" extra.
        assertEquals("9002", shadowOf(all).getNextStartedActivity().getStringExtra("audio_id"));
    }

    @Test
    public void keywordSearchesAndEmptyResultShowsText() {
        ClassSearchActivity activity = openSearch(ClassSearchActivity.SearchType.SEARCH);
        search(activity, "礼仪");
        TestBackend.waitFor(() -> texts(activity, R.id.tvName).equals(Arrays.asList("服务礼仪")));

        search(activity, "烹饪");
        // A search with no hits shows the empty message and removes the previous hit's row rather
        // than leaving it visible.
        TestBackend.waitFor(() -> texts(activity, R.id.base_empty_msg).equals(Arrays.asList("未搜索到相关课程")));
        assertTrue(texts(activity, R.id.tvName).isEmpty());
    }

    @Test
    public void blankKeywordDoesNothing() {
        ClassSearchActivity activity = openSearch(ClassSearchActivity.SearchType.SEARCH);
        // Input made only of spaces counts as blank.
        search(activity, "  ");
        // Draining the main looper first runs any posted work. An empty fragment list afterwards
        // shows that no result fragment was ever added.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void theFullListRecreatedShowsOneList() {
        ActivityController<ClassSearchActivity> all = control(ClassSearchActivity.SearchType.ALL);
        // Recreating the activity restores its saved fragments. The count of exactly one shows
        // that the screen does not add a second recommend list on top of the restored one.
        all.recreate();
        assertEquals(1, all.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClassRecommendListFragment).count());
        TestBackend.waitFor(() -> texts(all.get(), R.id.tvName).size() == 2);
    }
}
