/*
 * Course detail tests for audio 9001; openDetail waits until the backend's data has filled exactly
 * one shown teacher text. One test checks the title, tabs, teacher, introduction and share dialog.
 * The other checks the chapter list, shows that a free chapter plays, and shows that a paid one
 * goes to payment. The tab check measures each tab's text and expects the tab view to be exactly
 * that wide, so the indicator covers only the text.
 */
package dy.activity.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ClassDetailTest extends AudioTestBase {

    private ClassDetailActivity openDetail() {
        ClassDetailActivity detail = open(ClassDetailActivity.class, withAudio(ClassDetailActivity.class, "9001"));
        // One shown teacher text marks that the detail response has been bound to the views.
        TestBackend.waitFor(() -> texts(detail, R.id.tvTeacher).size() == 1);
        return detail;
    }

    @Test
    public void detailShowsCourseTabsAndShares() {
        ClassDetailActivity detail = openDetail();
        assertEquals("面试技巧入门", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("3 · 9分钟", ((TextView) detail.findViewById(R.id.tvTime)).getText().toString());
        TabLayout tab = detail.findViewById(R.id.tab);
        assertEquals("课程简介", tab.getTabAt(0).getText());
        assertEquals("课程目录", tab.getTabAt(1).getText());
        // The indicator spans each tab's view, which is narrowed to the tab's text.
        ViewGroup strip = (ViewGroup) tab.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup tabView = (ViewGroup) strip.getChildAt(i);
            TextView text = (TextView) tabView.getChildAt(1);
            // The pixel width the text paints at, truncated to an int; it must be positive, under
            // half the strip so the tabs really are narrowed, and equal to the tab view's width.
            int textWidth = (int) text.getPaint().measureText(text.getText().toString());
            assertTrue(textWidth > 0 && textWidth < strip.getWidth() / 2);
            assertEquals(textWidth, tabView.getWidth());
        }
        // Only shown text views are collected, so exactly one teacher and one introduction must be
        // visible.
        assertEquals(Arrays.asList("陈老师"), texts(detail, R.id.tvTeacher));
        assertEquals(Arrays.asList("适合第一次找工作的你"), texts(detail, R.id.tvIntroduce));

        detail.findViewById(R.id.ivShare).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        // Clicking this item in the share dialog must dismiss the dialog.
        share.findViewById(R.id.bottomItemCurrentBg2).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void freeChapterPlaysFreeChaptersAndPaidOpensPay() throws Exception {
        ClassDetailActivity detail = openDetail();
        assertEquals(Arrays.asList("第一课 面试前的准备", "第二课 自我介绍", "第三课 谈薪资"),
                texts(detail.findViewById(R.id.rvList), R.id.tvTitle));

        clickRow(detail.findViewById(R.id.rvList), R.id.tvTitle, "第一课 面试前的准备");
        Intent play = shadowOf(detail).peekNextStartedActivity();
        // A free chapter opens the player with a list holding only that one chapter.
        assertEquals(1, ((ArrayList<?>) play.getSerializableExtra("audios")).size());
        Activity player = openNext(detail);
        // The player is built from the detail's intent and is awaited until it shows the picked
        // chapter's title.
        TestBackend.waitFor(() -> texts(player, R.id.tvTitle).contains("第一课 面试前的准备"));
        // the playing chapter is marked
        TestBackend.waitFor(() -> detail.findViewById(R.id.rvList).findViewById(R.id.llPlaying).isShown());

        clickRow(detail.findViewById(R.id.rvList), R.id.tvTitle, "第二课 自我介绍");
        // The second chapter is paid, so its row starts the pay screen for the same audio instead
        // of the player.
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(ClassPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9001", pay.getStringExtra("audio_id"));
    }
}
