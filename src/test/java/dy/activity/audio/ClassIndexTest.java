/*
 * Course home tests. openHome waits until three day-list labels and two named courses are shown.
 * The tests then check the banner, the day list, the course lists and prices, and the change
 * button that swaps in another day list. They also check the intents started for details, pay,
 * search and all courses. Two tests rebuild the home: one shows that a pay event posted on
 * EventBus still reloads the day list after the fragment's view is rebuilt, and one shows that
 * recreating the activity leaves a single index fragment.
 */
package dy.activity.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenroro.xiaomei.xm.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClassIndexTest extends AudioTestBase {

    private ClassIndexActivity openHome() {
        ClassIndexActivity home = open(ClassIndexActivity.class, null);
        // Both counts come from the index data, so waiting for both means the page has been bound.
        support.TestBackend.waitFor(() -> texts(home, R.id.tvLabel).size() == 3 && texts(home, R.id.tvName).size() == 2);
        return home;
    }

    @Test
    public void homeShowsIndexAndChangeReplacesDayList() {
        ClassIndexActivity home = openHome();
        // The banner's first child is its pager; a count of two means two banner items.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(Arrays.asList("第一课 面试前的准备", "第一讲 排班", "第二课 自我介绍"), texts(home, R.id.tvLabel));
        assertEquals(Arrays.asList("面试技巧入门", "门店管理十讲", "服务礼仪"), texts(home, R.id.tvTitle));
        assertEquals(Arrays.asList("面试技巧入门", "门店管理十讲"), texts(home, R.id.tvName));
        assertEquals(Arrays.asList("¥9.90", "¥19.90"), texts(home, R.id.tvPrice));

        home.findViewById(R.id.tvChange).performClick();
        // The first label changing shows that the new day list replaced the old one rather than
        // being added to it.
        support.TestBackend.waitFor(() -> texts(home, R.id.tvLabel).get(0).equals("微笑与问候"));
        assertEquals(Arrays.asList("微笑与问候", "第三课 谈薪资", "第二讲 培训新人"), texts(home, R.id.tvLabel));
    }

    @Test
    public void homeOpensDetailsAndSearch() {
        ClassIndexActivity home = openHome();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        // Each getNextStartedActivity call consumes its intent, so every later assertion reads
        // only the intent from the most recent click.
        assertEquals("9001", shadowOf(home).getNextStartedActivity().getStringExtra("audio_id"));
        clickRow(home.getWindow().getDecorView(), R.id.tvName, "门店管理十讲");
        assertEquals("9002", shadowOf(home).getNextStartedActivity().getStringExtra("audio_id"));
        clickRow(home.getWindow().getDecorView(), R.id.tvTitle, "服务礼仪");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9003", detail.getStringExtra("audio_id"));

        home.findViewById(R.id.tvAll).performClick();
        assertEquals(ClassSearchActivity.SearchType.ALL, shadowOf(home).getNextStartedActivity().getSerializableExtra("type"));
        home.findViewById(R.id.ivSearch).performClick();
        assertEquals(ClassSearchActivity.SearchType.SEARCH, shadowOf(home).getNextStartedActivity().getSerializableExtra("type"));
    }

    @Test
    public void dayChapterAfterChangePlaysWhenFreeAndOpensPayWhenPaid() throws Exception {
        ClassIndexActivity home = openHome();
        home.findViewById(R.id.tvChange).performClick();
        support.TestBackend.waitFor(() -> texts(home, R.id.tvLabel).get(0).equals("微笑与问候"));

        // After the change the first label belongs to a free chapter, which opens the player
        // holding only that chapter.
        clickRow(home.getWindow().getDecorView(), R.id.tvLabel, "微笑与问候");
        Activity player = openNext(home);
        assertEquals(ClassAudioPlayActivity.class, player.getClass());
        assertEquals(Arrays.asList("微笑与问候"), texts(player, R.id.tvTitle));

        clickRow(home.getWindow().getDecorView(), R.id.tvLabel, "第三课 谈薪资");
        // This chapter is paid, so the click starts the pay screen for audio 9001 instead of the
        // player.
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9001", pay.getStringExtra("audio_id"));
    }

    @Test
    public void aFailedChangeToastsAndKeepsTheDayList() {
        ClassIndexActivity home = openHome();
        // Points the backend property at an address the test expects to fail, so the change
        // request ends in the network-failure toast.
        System.setProperty("app.backend", "http://127.0.0.1:1");
        home.findViewById(R.id.tvChange).performClick();
        support.TestBackend.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the labels are still the original day list.
        assertEquals(Arrays.asList("第一课 面试前的准备", "第一讲 排班", "第二课 自我介绍"), texts(home, R.id.tvLabel));
    }

    @Test
    public void aPaymentStillReloadsTheHomeAfterItsViewWasRebuilt() {
        ClassIndexActivity home = openHome();
        FragmentManager fm = home.getSupportFragmentManager();
        Fragment index = fm.findFragmentById(R.id.container);
        // Detaching and attaching within one fragment instance rebuilds its view, and the new view
        // fills again before the event is posted.
        fm.beginTransaction().detach(index).commitNow();
        fm.beginTransaction().attach(index).commitNow();
        support.TestBackend.waitFor(() -> texts(home, R.id.tvLabel).size() == 3);
        // Keeps the current adapter, so a reload shows up as a different adapter object.
        RecyclerView.Adapter<?> dayList = ((RecyclerView) home.findViewById(R.id.rvDayListen)).getAdapter();
        PayEvent paid = new PayEvent();
        paid.success = 1;
        // A pay event with success set to 1 on the default bus must make the rebuilt view load a
        // fresh day list.
        EventBus.getDefault().post(paid);
        support.TestBackend.waitFor(() -> ((RecyclerView) home.findViewById(R.id.rvDayListen)).getAdapter() != dayList);
    }

    @Test
    public void theHomeRecreatedShowsOneIndex() {
        ActivityController<ClassIndexActivity> home = control(ClassIndexActivity.class, null);
        // Recreation restores fragments from saved state; the count checks that the activity does
        // not add a second index on top of the restored one.
        home.recreate();
        assertEquals(1, home.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClassIndexFragment).count());
    }
}
