/*
 * Player tests give ClassAudioPlayActivity a two-chapter list and a start position. They then
 * drive the shared music player singleton through the screen's buttons, its list dialog, and the
 * play buttons on the home and detail screens. The main looper is idled after actions so posted UI
 * work lands before assertions, and idleFor advances the clock so playback can progress or end.
 * The player outlives each screen, so a later screen reads the playing or paused state an earlier
 * one left. That is why the base class pauses the player after every test.
 */
package dy.activity.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Texts.text;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzx.starrysky.manager.MusicManager;
import com.zenroro.xiaomei.xm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import dy.view.ProgressView;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ClassAudioPlayTest extends AudioTestBase {

    /**
     * Builds a free 180-second chapter of audio 9001; only the id, name and add time differ
     * between calls.
     */
    private static AudioDetailBean.AudioChapter chapter(String id, String name, String addTime) {
        AudioDetailBean.AudioChapter chapter = new AudioDetailBean.AudioChapter();
        chapter.chapter_id = id;
        chapter.audio_id = "9001";
        chapter.is_free = "1";
        chapter.chapter_name_label = name;
        chapter.totaltime = "180";
        chapter.totaltime_label = "03:00";
        chapter.add_time = addTime;
        chapter.play_count = "5";
        return chapter;
    }

    /**
     * The chapters go in as a serializable list under audios, with the starting index under
     * position; the first chapter carries an add time and the second an empty one.
     */
    private static Intent playerIntent(int position) {
        ArrayList<AudioDetailBean.AudioChapter> chapters = new ArrayList<>();
        chapters.add(chapter("9101", "第一课 面试前的准备", "1714564800"));
        chapters.add(chapter("9201", "第一讲 排班", ""));
        return new Intent().setClassName("com.zenroro.xiaomei.xm", ClassAudioPlayActivity.class.getName())
                .putExtra("audios", chapters).putExtra("position", position);
    }

    private ClassAudioPlayActivity openPlayer(int position) {
        ClassAudioPlayActivity player = open(ClassAudioPlayActivity.class, playerIntent(position));
        // Runs the work the screen posted while starting, so the chosen chapter is loaded before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /** The title of the NavigationView (its second child). */
    private static String title(ClassAudioPlayActivity player) {
        // Depends on the child order inside the navigation view, so a layout change there breaks
        // this lookup.
        return ((TextView) ((ViewGroup) player.findViewById(R.id.navigation)).getChildAt(1)).getText().toString();
    }

    @Test
    public void playsGivenChaptersWithPauseAndProgress() {
        ClassAudioPlayActivity player = openPlayer(0);
        assertEquals("第一课 面试前的准备", text(player, R.id.tvTitle));
        // Index 0 of two chapters is shown one-based as 1/2.
        assertEquals("正在播放 1/2", title(player));
        assertEquals("03:00", text(player, R.id.tvDuration));
        assertEquals("2024-05-01", text(player, R.id.tvCrateTime));
        assertTrue(MusicManager.getInstance().isPlaying());

        // Two seconds of clock let the progress view update; a totaltime of 180 seconds becomes a
        // max of 180000 milliseconds, and at least 1000 must already be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProgressView progress = player.findViewById(R.id.progressBar);
        assertEquals(180000, progress.getMax());
        assertTrue(progress.getProgress() >= 1000);

        // The same button toggles: the first click pauses and the second resumes.
        player.findViewById(R.id.ivPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicManager.getInstance().isPaused());
        player.findViewById(R.id.ivPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicManager.getInstance().isPlaying());
    }

    @Test
    public void skipsWithToastsAtEitherEnd() {
        ClassAudioPlayActivity player = openPlayer(0);
        player.findViewById(R.id.ivBack).performClick();
        // At index 0 the back button only shows a toast and stays on the first chapter.
        assertEquals("以经是第一个了", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.ivNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一讲 排班", text(player, R.id.tvTitle));
        assertEquals("正在播放 2/2", title(player));
        // At index 1 of 2 there is no next chapter, so the click only shows a toast.
        player.findViewById(R.id.ivNext).performClick();
        assertEquals("以经是最后一个了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listDialogPlaysThePickedChapter() {
        ClassAudioPlayActivity player = openPlayer(1);
        player.findViewById(R.id.ivList).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's rows reuse the tvTitle id, so clickRow works on its decor view; picking the
        // first chapter from position 1 moves the player's index to 0.
        clickRow(dialog.getWindow().getDecorView(), R.id.tvTitle, "第一课 面试前的准备");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一课 面试前的准备", text(player, R.id.tvTitle));
        assertEquals(0, MusicManager.getInstance().getNowPlayingIndex());
    }

    @Test
    public void homePlayButtonOpensPlayerWithCurrentListWhenPaused() throws Exception {
        // Pauses the player while it is on the second chapter, so the home's play button sees a
        // paused list.
        openPlayer(1).findViewById(R.id.ivPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicManager.getInstance().isPaused());
        ClassIndexActivity home = open(ClassIndexActivity.class, null);
        home.findViewById(R.id.ivPlay).performClick();
        // Building the player from the home's intent shows the paused list still on chapter 2 of
        // 2.
        ClassAudioPlayActivity current = (ClassAudioPlayActivity) openNext(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一讲 排班", text(current, R.id.tvTitle));
        assertEquals("正在播放 2/2", title(current));
    }

    @Test
    public void homePlayButtonOpensPlayerThatKeepsThePlayingPosition() throws Exception {
        // frames wait for the clock, so the home's play button animation does not run the song out
        ShadowChoreographer.setPaused(true);
        openPlayer(0);
        // Thirty seconds of clock play into the chapter; the reopened player must report at least
        // 30000 ms instead of starting over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ClassIndexActivity home = open(ClassIndexActivity.class, null);
        home.findViewById(R.id.ivPlay).performClick();
        openNext(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicManager.getInstance().getPlayingPosition() >= 30000);
    }

    @Test
    public void detailPlayButtonOpensPlayerUntilTheLastChapterHasEnded() {
        ClassAudioPlayActivity player = openPlayer(1);
        // Pausing leaves a paused list, which the detail's play button also opens in the player.
        player.findViewById(R.id.ivPlay).performClick();
        ClassDetailActivity detail = open(ClassDetailActivity.class, withAudio(ClassDetailActivity.class, "9001"));
        detail.findViewById(R.id.ivPlay).performClick();
        // This call consumes the started intent, so the null checks at the end only see intents
        // started after the chapter has ended.
        assertEquals(ClassAudioPlayActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // the last chapter plays on to its end: nothing plays or is paused any more
        player.findViewById(R.id.ivPlay).performClick();
        // 181 seconds run past the 180-second chapter, and nothing follows the last chapter, so
        // the player ends up neither playing nor paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertFalse(MusicManager.getInstance().isPlaying() || MusicManager.getInstance().isPaused());
        ClassIndexActivity home = open(ClassIndexActivity.class, null);
        home.findViewById(R.id.ivPlay).performClick();
        detail.findViewById(R.id.ivPlay).performClick();
        // With nothing playing or paused, neither play button starts a screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void leavingThePlayerStopsTheCoverTurning() {
        // frames wait for the clock, so the cover turns as time passes
        ShadowChoreographer.setPaused(true);
        // Built directly rather than through control, so this test destroys the screen itself and
        // teardown does not destroy it again.
        ActivityController<ClassAudioPlayActivity> player =
                Robolectric.buildActivity(ClassAudioPlayActivity.class, playerIntent(0)).setup();
        View cover = player.get().findViewById(R.id.ivCover);
        // Polls in half-second steps until the cover has turned, because the animation only
        // advances with the clock while frames are paused.
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return cover.getRotation() > 0;
        });
        player.pause().stop().destroy();
        // The angle is taken after destroy; two more seconds must leave it unchanged, which shows
        // the rotation stopped with the screen.
        float angle = cover.getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(angle, cover.getRotation(), 0f);
    }
}
