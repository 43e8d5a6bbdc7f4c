/*
 * Shows three prebuilt guide pages in a ViewPager that advances on its own, with a row of dot
 * indicators and two buttons that open the code-login and verify screens. setupViews inflates the
 * pages, installs the adapter and a custom scroller, and starts a Handler loop that moves one page
 * per message and then reposts itself. A touch on a page sets isTouching. A message that arrives
 * while it is set parks the loop in pendingAutoScroll, and the next lift or cancel restarts it.
 * onPageSelected keeps currentPage and the dots in step with manual swipes.
 */
package dy.job;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenroro.xiaomei.xm.R;

import dy.dz.DzCheckCodeLoginActivity;
import dy.util.Common;
import dy.util.ScreenManager;
import dy.view.MyScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Filled once in setupViews in the order page1, page2, page3; index i here is both the adapter
     * position and the i-th indicator dot.
     */
    private List<View> pageViews = new ArrayList<View>();// 存放展示页内容的View的List

    // 展示页面需要的View，事先创建好供ViewPager使用
    private View page1View, page2View, page3View;

    private LinearLayout indicatorLayout;// 表示分页的tab

    /**
     * Written by both the auto-scroll handler and onPageSelected, so after a manual swipe the next
     * automatic step continues from the page the user chose.
     */
    private int currentPage = 0;

    private boolean isTouching;
    /**
     * Set when a scroll message was swallowed during a touch; that message is not reposted, so
     * only this flag lets resumeAutoScroll restart the loop.
     */
    private boolean pendingAutoScroll;

    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (!isTouching) {
                    // Wraps modulo the page count: with 3 pages, currentPage 2 becomes (2+1)%3 =
                    // 0, back to the first page.
                    currentPage = (currentPage + 1) % pageViews.size();
                    viewPager.setCurrentItem(currentPage);
                    // Each step schedules the next one after 2000 ms, so a single message in the
                    // queue keeps the loop alive.
                    autoScrollHandler.sendEmptyMessageDelayed(0, 2000);
                } else if (isTouching) {
                    pendingAutoScroll = true;
                }
            } catch (Exception e) {

            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen with ScreenManager's stack; onBackPressed pops it again.
        ScreenManager.getScreenManager().pushActivity(this);
        // setupViews looks views up by id, so the content view from loadViewLayout must already be
        // set when super.onCreate returns.
        setupViews();
    }

    @Override
    public void init() {
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(DzCheckCodeLoginActivity.class);
            }
        });
        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(VerifyActivity.class);
            }
        });
    }

    /**
     * 初始化View
     */
    private void setupViews() {
        // 获取要显示的View
        page1View = LayoutInflater.from(this).inflate(
                R.layout.guide_activity_page1, null);
        page2View = LayoutInflater.from(this).inflate(
                R.layout.guide_activity_page2, null);
        page3View = LayoutInflater.from(this).inflate(
                R.layout.guide_activity_page3, null);

        viewPager = (ViewPager) findViewById(R.id.guide_activity_viewpager);
        pageViews.add(page1View);
        pageViews.add(page2View);
        pageViews.add(page3View);
        // 设置viewpager的adapter
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // 设置viewpager滑动速率
        try {
            // getDeclaredField返回一个反映由该类声明的字段的 Field 对象
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            // 设置是否应禁止Java语言访问检查
            mScroller.setAccessible(true);
            // Replaces ViewPager's private scroller so page changes animate through MyScroller
            // with an accelerating curve; if the field cannot be found or set, the trace is
            // printed and the default scroller stays.
            MyScroller scroller = new MyScroller(this, new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 更新“小圆圈状”的提示
        updateIndicator(currentPage);
        // The first automatic step comes 3000 ms after setup; after that the handler runs every
        // 2000 ms.
        autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
        viewPager.setCurrentItem(currentPage);
        // pendingAutoScroll is still false here, so this only clears isTouching and does not queue
        // a second message.
        resumeAutoScroll();


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateIndicator(position % pageViews.size());
            }

        });

        for (int i = 0; i < pageViews.size(); i++) {
            View v = pageViews.get(i);
            v.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN
                            || action == MotionEvent.ACTION_MOVE) {
                        pauseAutoScroll();
                    } else if (action == MotionEvent.ACTION_UP
                            || action == MotionEvent.ACTION_CANCEL) {
                        resumeAutoScroll();
                    }
                    // Returning false leaves the event unconsumed, so the ViewPager still receives
                    // the swipe; the listener only watches it.
                    return false;
                }
            });
        }
    }

    /**
     * The first call creates one ImageView dot per page in bannerIndexLayout, 2 dp on each side,
     * with the current page highlighted. Later calls only swap drawables on children 0 to n-1, so
     * the dots must stay at those positions in the layout.
     */
    private void updateIndicator(int pageIndex) {
        if (indicatorLayout == null) {
            indicatorLayout = (LinearLayout) findViewById(R.id.bannerIndexLayout);
            for (int i = 0; i < pageViews.size(); i++) {
                ImageView iv = new ImageView(this);
                if (i == pageIndex) {
                    iv.setImageResource(R.drawable.focus_slider_white_current);
                } else {
                    iv.setImageResource(R.drawable.focus_slider_white_default);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = Common.dip2px(this, 2);
                params.rightMargin = Common.dip2px(this, 2);
                iv.setLayoutParams(params);
                indicatorLayout.addView(iv);
            }
        } else {
            for (int i = 0; i < pageViews.size(); i++) {
                if (i == pageIndex) {
                    ((ImageView) indicatorLayout.getChildAt(i))
                            .setImageResource(R.drawable.focus_slider_white_current);
                } else {
                    ((ImageView) indicatorLayout.getChildAt(i))
                            .setImageResource(R.drawable.focus_slider_white_default);
                }
            }
        }
    }

    private void pauseAutoScroll() {
        isTouching = true;
    }

    private void resumeAutoScroll() {
        isTouching = false;
        if (pendingAutoScroll) {
            pendingAutoScroll = false;
            autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Serves the prebuilt views by position: instantiateItem adds the view to the pager and
     * returns the view itself as its key, which is why isViewFromObject is an identity check.
     * destroyItem then removes that same view.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View v, int position, Object arg2) {
            ((ViewPager) v).removeView(pageViews.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View v, int position) {
            ((ViewPager) v).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.login_activity);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ScreenManager.getScreenManager().popActivity(this);
    }

    @Override
    protected void onDestroy() {
        // ends the self-reposting auto-scroll with the screen
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
