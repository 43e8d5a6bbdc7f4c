/*
 * Shows the recruiting screen as two ViewPager pages, published posts and history, with a cursor
 * that slides under the two tab titles. onCreate stores the refresh flag "both_set_current_0" in
 * shared preferences, and every onResume reads that flag to choose which page views to refresh and
 * which page to show. onActivityCreated measures the cursor, binds the tab clicks and attaches the
 * page-change listener and the adapter. The listener, adapter and tab classes live elsewhere and
 * read or set private state through static accessors. The two page views are stored through
 * setters and are null until set, which is why onResume checks each one.
 */
package dy.dz.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.model.MessageEvent;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.xm.R;

import dy.util.Common;
import dy.util.CurrentBottomState_DZ;
import dy.util.ScreenInfo;
import dy.util.SharedPreferenceUtil;
import dy.view.PositionHistoryView;
import dy.view.PostPositionView;

public class RecruitFragment extends SuperFragment {
    private TextView titleView;
    private TextView nearbyTab;
    private View postTabView;
    private View historyTabView;

    private ViewPager pager;
    private RecruitPagerAdapter pagerAdapter;
    private ImageView cursor;
    /**
     * Width of the tab_cursor drawable, used with the screen width to centre the cursor under a
     * tab.
     */
    private int cursorWidth;        // 游标宽度
    /**
     * Left gap that centres the cursor within half the screen; it is also the cursor's starting x
     * translation.
     */
    private int cursorOffset;       // 动画图片偏移量
    /**
     * Distance the cursor moves per page, equal to half the screen width (see initCursor).
     */
    private int cursorStep;         // 游标移动步距
    /**
     * Page number read and written only through getCurrentPage and setCurrentPage.
     */
    private int currentPage;        // 页卡编号

    /**
     * Null until set through setPostView, so every use in onResume checks for null first.
     */
    private PostPositionView postView;
    private PositionHistoryView historyView;

    /**
     * These static accessors let the listeners and adapter in their own classes read and set private
     * state.
     */
    public static int getCursorStep(RecruitFragment fragment) {
        return fragment.cursorStep;
    }

    public static View setPostTabView(RecruitFragment fragment, View postTab) {
        fragment.postTabView = postTab;
        return postTab;
    }

    public static PositionHistoryView setHistoryView(RecruitFragment fragment, PositionHistoryView historyView) {
        fragment.historyView = historyView;
        return historyView;
    }

    public static PostPositionView setPostView(RecruitFragment fragment, PostPositionView postView) {
        fragment.postView = postView;
        return postView;
    }

    /**
     * Lets the page-change and tab listeners start the cursor animation, which is private.
     */
    public static void slideCursor(RecruitFragment fragment, float from, int to) {
        fragment.animateCursor(from, to);
    }

    public static void selectTab(RecruitFragment fragment, int position) {
        fragment.updateTabColors(position);
    }

    public static int getCurrentPage(RecruitFragment fragment) {
        return fragment.currentPage;
    }

    public static int setCurrentPage(RecruitFragment fragment, int currentPage) {
        fragment.currentPage = currentPage;
        return currentPage;
    }

    public static View setHistoryTabView(RecruitFragment fragment, View historyTab) {
        fragment.historyTabView = historyTab;
        return historyTab;
    }

    public static int getCursorOffset(RecruitFragment fragment) {
        return fragment.cursorOffset;
    }

    public static PostPositionView getPostView(RecruitFragment fragment) {
        return fragment.postView;
    }

    public static View getPostTabView(RecruitFragment fragment) {
        return fragment.postTabView;
    }

    public static PositionHistoryView getHistoryView(RecruitFragment fragment) {
        return fragment.historyView;
    }

    public static View getHistoryTabView(RecruitFragment fragment) {
        return fragment.historyTabView;
    }

    public static ViewPager getPager(RecruitFragment fragment) {
        return fragment.pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this fragment's fixed value 1 to the bottom-bar state helper.
        CurrentBottomState_DZ.changeBottomButtonsState_DZ(activity, 1);

        // Seeds the flag so the first onResume refreshes both lists and shows page 0.
        SharedPreferenceUtil.putInfoString(context, "refresh_resume", "both_set_current_0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recruit, container, false);
        initViews();
        return view;
    }

    private void initViews() {
        titleView = (TextView) view.findViewById(R.id.tvTop);
        nearbyTab = (TextView) view.findViewById(R.id.tvRight);
        // The nearby tab is hidden, but its text, icon, padding, size and listener are still set
        // up.
        nearbyTab.setVisibility(View.GONE);
        nearbyTab.setText("附近");
        nearbyTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_nearby), null, null, null);
        // Converts 6 dp to pixels for the space between the icon and the text.
        nearbyTab.setCompoundDrawablePadding(Common.dip2px(context, 6));
        nearbyTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nearbyTab.setOnClickListener(new NearbyTabClickListener(this));

        titleView.setText("招聘");

        pager = (ViewPager) view.findViewById(R.id.vpRecruit);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 根据保存的刷新标记刷新列表并切换页卡
        String refreshResume = SharedPreferenceUtil.getInfoString(context, "refresh_resume");
        System.out.println("onResume refreshResume" + refreshResume);
        Log.i("aab", "onResume refreshResume" + refreshResume);

        if (!TextUtils.isEmpty(refreshResume)) {
            if (refreshResume.equals("refresh_publish")) {
                if (postView != null) {
                    postView.refreshView();
                    // The page switch happens only when the matching view is set, so a null view
                    // leaves the current page unchanged.
                    pager.setCurrentItem(0);
                }
            } else if (refreshResume.equals("refresh_history")) {
                if (historyView != null) {
                    pager.setCurrentItem(1);
                    historyView.refreshView();
                }
            } else if (refreshResume.equals("both_set_current_0")) {
                if (postView != null) {
                    postView.refreshView();
                    pager.setCurrentItem(0);
                }
                if (historyView != null) {
                    historyView.refreshView();
                }
            } else if (refreshResume.equals("both_set_current_1")) {
                if (postView != null) {
                    postView.refreshView();
                }
                if (historyView != null) {
                    historyView.refreshView();
                    pager.setCurrentItem(1);
                }
            }
        } else {
            if (postView != null) {
                postView.refreshView();
                pager.setCurrentItem(0);
            }
            if (historyView != null) {
                historyView.refreshView();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cursor is measured first because the tab and page listeners read cursorStep and
        // cursorOffset. Tab colours start on page 0 before the adapter is attached.
        initCursor();
        bindTabClicks();
        // A limit of 2 keeps both pages alive at all times, so both views stay in memory for
        // onResume and the event handler to refresh.
        pager.setOffscreenPageLimit(2); // 默认左右预加载几页
        updateTabColors(0);
        pager.setOnPageChangeListener(new PagePositionChangeListener(this));
        pagerAdapter = new RecruitPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
    }

    /**
     * 接收EventBus发来的事件
     *
     * @param event
     */
    public void onEventMainThread(MessageEvent event) {
        HttpLog.e(" MessageEvent " + event.resultStatus);
        if ("del_publish".equals(event.resultStatus)) {
            postView.refreshView();
        } else {
            historyView.refreshView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 切换页卡时，同步更新tab文字颜色
     *
     * @param position
     */
    private void updateTabColors(int position) {
        switch (position) {
            case 0:
                ((TextView) view.findViewById(R.id.tvTabPublish)).setTextColor(getResources().getColor(R.color.tab_text_selected));
                ((TextView) view.findViewById(R.id.tvTabHistory)).setTextColor(getResources().getColor(R.color.tab_text_normal));
                break;
            case 1:
                ((TextView) view.findViewById(R.id.tvTabPublish)).setTextColor(getResources().getColor(R.color.tab_text_normal));
                ((TextView) view.findViewById(R.id.tvTabHistory)).setTextColor(getResources().getColor(R.color.tab_text_selected));
                break;
        }
    }

    /**
     * 将两个标签绑定监听事件，点击之后切换页面
     */
    private void bindTabClicks() {
        view.findViewById(R.id.tvTabPublish).setOnClickListener(new PostTabClickListener(this));
        view.findViewById(R.id.tvTabHistory).setOnClickListener(new HistoryTabClickListener(this));
    }

    /**
     * 初始化游标
     */
    private void initCursor() {
        // Example: on a screen 1080 px wide with a cursor 120 px wide, the offset is (540 - 120) /
        // 2 = 210 and the step is 210 * 2 + 120 = 540. One step therefore moves the cursor from
        // the centre of one tab to the centre of the next.
        cursor = (ImageView) view.findViewById(R.id.ivCursor);
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.tab_cursor).getWidth();
        cursorOffset = (ScreenInfo.getScreenInfo(activity).widthPixels / 2 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        // The matrix places the cursor under the first tab; an ImageView uses its image matrix
        // only when its scale type is matrix.
        matrix.postTranslate(cursorOffset, 0);
        cursor.setImageMatrix(matrix);
        cursorStep = cursorOffset * 2 + cursorWidth;
    }

    /**
     * 动画切换游标
     *
     * @param fromXDelta 开始滑动位置
     * @param toXDelta   结束滑动位置
     */
    private void animateCursor(float fromXDelta, int toXDelta) {
        // The deltas are relative to the view's own position, so 0 to cursorStep moves it from the
        // first tab to the second. fillAfter keeps it at the end point once the 200 ms run
        // finishes.
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        cursor.startAnimation(animation);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
