/*
 * Lets the user pick a job position from a server-supplied tree. Depending on the 'from' extra, it
 * either hands the choice back to the caller or moves on to creating a recruitment post. onCreate
 * registers with EventBus and requests the industry/position data, and positionHandler passes the
 * reply to showPositions, which adds a 'hot' section and an 'industry' section as
 * CurrenPositionView children. Taps go to OnItemClick: a group without positions is chosen
 * directly, while a group with positions expands a panel of 3-column grids, paged 12 items at a
 * time in a ViewPager, with a row of dots that tracks the page. The open panel, last tag, last
 * triangle, dot row and highlighted page are activity fields, so every OnItemClick instance shares
 * one expanded panel at a time.
 */
package dy.dz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.hyphenate.easeui.model.MessageEvent;
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.xm.R;
import com.zhen22.base.util.Util;

import dy.adapter.ExpandGridAdapter;
import dy.adapter.MyViewPagerAdapter;
import dy.bean.DzPositionResp;
import dy.bean.JavaBaseBean;
import dy.bean.PositionListItem;
import dy.bean.ShowPositionData;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import dy.view.CurrenPositionView;
import dy.view.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择职位, 会分成三种情况从不同的activity中进入, 以便做不同的操作
 */

public class DzSelectPositionActivity extends BaseActivity {
    /**
     * The most recent industry/position response; it stays null when the request produced no
     * object.
     */
    private DzPositionResp positionResp = null;
    /**
     * Grid columns per row. setupPage divides by this for both row and page counts, so one page
     * holds spanCount * 4 = 12 positions.
     */
    private final int spanCount = 3;
    private TextView tv_top;
    private LinearLayout linearLayout = null;
    private ImageView back;
    /**
     * Length in milliseconds of both the expand and the collapse animation.
     */
    private Integer duration = 200;
    /**
     * The panel currently or most recently expanded. It stays null until the first tap on a group
     * that has positions, and onClick uses that null to tell a first expansion from a toggle.
     */
    private RelativeLayout selectLayout;
    private String selectName = null;
    /**
     * Tag of the last tapped header, compared with the new tag to decide whether a different panel
     * must open.
     */
    private String lastTag = "";
    /**
     * Triangle view of the last tapped header, switched off when another header takes over.
     */
    private MyTextView lastSelected;
    /**
     * Dot row of the panel most recently built by setupPage; onPageScrolled looks dots up only in
     * this row.
     */
    private LinearLayout circleLayout;
    /**
     * Zero-based page whose dot is orange; -1 means no dot has been highlighted yet.
     */
    private int highlightedPage = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; registration is what lets onEventMainThread close
        // the screen.
        EventBus.getDefault().register(this);
        // The reply is handled in positionHandler, which writes into linearLayout, so init must
        // have looked that view up before the reply is shown.
        CommonController.getInstance().post("http://api.jobapp.example/System/get_industry_position", map, this, positionHandler, DzPositionResp.class);
    }


    private Handler positionHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            positionResp = (DzPositionResp) message.obj;
            // A null object means the request failed: the user gets a 'network error, try again
            // later' toast and no sections are built.
            if (positionResp != null)
                showPositions(positionResp);
            else
                MentionUtil.showToast(DzSelectPositionActivity.this, "网络异常，请稍后重试");

        }
    };

    /**
     * Builds the two sections in order: hot first with viewId 0, then industry with viewId 1. Each
     * view gets setData and setViewId before init is called on it.
     */
    private void showPositions(DzPositionResp resp) {

        ShowPositionData hotposition = new ShowPositionData();
        hotposition.title = "热门";
        hotposition.showPositionDataItem = resp.list.hots;

        CurrenPositionView hotView = new CurrenPositionView(this);
        hotView.setData(hotposition);
        hotView.setViewId(0);
        hotView.init();
        hotView.setImageView(R.drawable.position_hot);
        linearLayout.addView(hotView);

        ShowPositionData industryData = new ShowPositionData();
        industryData.title = "行业";
        industryData.showPositionDataItem = resp.list.industries;
        CurrenPositionView industryView = new CurrenPositionView(this);
        industryView.setData(industryData);
        industryView.setViewId(1);
        industryView.init();
        industryView.setImageView(R.drawable.position_industry);

        // Only the industry section gets margins: 10dp above, separating it from the hot section,
        // and 50dp below, both converted to pixels for the current screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F,
                getResources().getDisplayMetrics());
        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                50.0F, getResources().getDisplayMetrics());
        linearLayout.addView(industryView, params);
    }

    @Override
    public void init() {
        back = (ImageView) findViewById(R.id.ivBack);
        back.setVisibility(View.VISIBLE);
        tv_top = (TextView) findViewById(R.id.tvTop);
        tv_top.setText("选择职位");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the 'from' extra is 'login', back starts DzMainActivity before finishing;
                // any other origin, including no extra at all, just finishes. onBackPressed
                // repeats this rule.
                if (!TextUtils.equals(getIntent().getStringExtra("from"), "login"))
                    finish();
                else {

                    Intent intent = new Intent(DzSelectPositionActivity.this, DzMainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        linearLayout = (LinearLayout) findViewById(R.id.zp_curr_potion_linear);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HttpLog.e("rescode " + requestCode + " " + resultCode);
        // Request code 100 is the AddRecruitActivityV2 launch made from OnItemClick. A 101 result
        // from it closes this picker as well, while any other result leaves it open.
        if (requestCode == 100) {
            if (resultCode == 101)
                finish();
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Any MessageEvent finishes the screen, whatever its content.
        finish();
    }


    /**
     * One listener per clickable header. It remembers its group index, the tag of the panel it
     * opens and the triangle it draws, and it also acts as the page-change listener of the
     * ViewPager that setupPage builds.
     */
    public class OnItemClick implements View.OnClickListener, ViewPager.OnPageChangeListener {
        private int groupIndex;
        private int viewId;
        private ShowPositionData data;
        private MyTextView myTextView;
        private TableLayout tableLayout;

        /**
         * @param data             数据
         * @param groupIndex       当前条目在showPositionDataItem中的index
         * @param viewId           要展开的布局在tableLayout中的tag
         * @param tableLayout      当前要操作的TableLayout
         * @param myTextView       当前显示标题旁边三角形的自定义View
         */
        public OnItemClick(ShowPositionData data, int groupIndex, int viewId, TableLayout tableLayout, MyTextView myTextView) {
            this.groupIndex = groupIndex;
            this.viewId = viewId;
            this.myTextView = myTextView;
            this.tableLayout = tableLayout;
            this.data = data;
        }

        /**
         * 设置分页布局
         *
         * @param tv_layout 显示标题的布局
         */
        private void setupPage(View tv_layout, int index) {
            List<PositionListItem> items;
            List<View> list = new ArrayList<>();
            ViewPager vp_positionLists = (ViewPager) tv_layout.findViewById(R.id.expand_item);
            // Assigns the shared circleLayout field, so dot lookups always target the panel built
            // last. The old dots are removed because the pages are rebuilt on every expand.
            circleLayout = (LinearLayout)tv_layout.findViewById(R.id.circle_layout);
            circleLayout.removeAllViews();

            // The dot size is 5dp converted to pixels, while the 10 passed to setMargins is raw
            // pixels, not dp.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f,
                    getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = height;
            params.height = height;
            params.setMargins(0, 0, 10, 0);

            // Visible grid rows are positions / 3, rounded up and capped at 4. For 7 positions, 7
            // / 3 = 2 with remainder 1, giving 3 rows; 20 positions give 6, which is capped to 4;
            // exactly 12 give 4.
            int number = data.showPositionDataItem.get(index).positions.size() / spanCount;
            if (number > 4) {
                number = 4;
            } else if (number < 4) {
                if (data.showPositionDataItem.get(index).positions.size() % spanCount != 0)
                    number += 1;
            }

            // 每页最多4行
            int pageCount = data.showPositionDataItem.get(index).positions.size() / (spanCount * 4);
            // Pages are the position count divided by 12, rounded up. 14 positions give 1 + 1 = 2
            // pages, 12 give exactly 1, and 0 give 0, in which case no page or dot is created.
            if (data.showPositionDataItem.get(index).positions.size() % (spanCount * 4) > 0)
                pageCount += 1;
            // Page numbers start at 1, so page i covers positions from (i - 1) * 12 up to i * 12,
            // and the last page stops at the list size. For 14 positions the pages cover 0–12 and
            // 12–14.
            for (int i = 1; i <= pageCount; i++) {
                View viewpage_layout = LayoutInflater.from(DzSelectPositionActivity.this).inflate(R.layout.viewpager, null);
                GridView gridView_list = (GridView) viewpage_layout.findViewById(R.id.expand_grid);
                if (pageCount == 0)
                    items = data.showPositionDataItem.get(index).positions;
                else if (i < pageCount) {
                    items = data.showPositionDataItem.get(index).positions
                            .subList((i - 1) * (spanCount * 4), i * (spanCount * 4));
                } else {
                    int size = data.showPositionDataItem.get(index).positions.size();
                    items = data.showPositionDataItem.get(index).positions
                            .subList((i - 1) * (spanCount * 4), size);
                }

                final ExpandGridAdapter expandGridAdapter = new ExpandGridAdapter(
                        DzSelectPositionActivity.this, items, R.layout.expand_grid_item);
                // Grid items are leaf positions. Tapping one follows the same 'from' rule as
                // onClick, but takes the title and position id from the tapped item instead of the
                // group.
                expandGridAdapter.setOnClick(new ExpandGridAdapter.OnAdapterClick() {
                    @Override
                    public void OnAdapterClick(final int industry_id, final String title, final String positionid) {

                        HttpLog.e("onClick" + industry_id + title);
                        // Unless the caller is 'FinishInfo', the merchant check must succeed
                        // before AddRecruitActivityV2 opens with request code 100. A failed check
                        // shows the server's error, or the network toast when no object came back.
                        if (!TextUtils.equals(getIntent().getStringExtra("from"), "FinishInfo")) {

                            final Map<String, String> params = new HashMap<>();
                            params.put("uid", SharedPreferenceUtil.getInfoString(Util.getContext(), "dz_uid"));
                            CommonController.getInstance().post("http://api.jobapp.example/Company/check_merchant", params, DzSelectPositionActivity.this, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    JavaBaseBean javaBaseBean = (JavaBaseBean) msg.obj;
                                    if (javaBaseBean != null && javaBaseBean.success == 1) {
                                        Intent intent = new Intent(DzSelectPositionActivity.this,
                                                AddRecruitActivityV2.class);
                                        // 'from' is forwarded only when present, so the next
                                        // screen sees the same origin as this one.
                                        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                                            intent.putExtra("from", getIntent().getStringExtra("from"));
                                        }
                                        intent.putExtra("PositionTitle", title);
                                        intent.putExtra("industry_id", "" + industry_id);
                                        intent.putExtra("positionid", positionid);
                                        startActivityForResult(intent, 100);
                                    }else {
                                        MentionUtil.showToast(DzSelectPositionActivity.this, javaBaseBean == null ? "网络异常，请稍后重试" : javaBaseBean.error);
                                    }
                                }
                            }, JavaBaseBean.class);

                        } else {
                            // For a 'FinishInfo' caller, the choice goes back as result code 0
                            // with position id, title, industry title and industry id. index and
                            // groupIndex hold the same value here, because expand passes
                            // groupIndex as index.
                            Intent intent = new Intent();
                            intent.putExtra("positionid", "" + positionid);
                            intent.putExtra("title", title);
                            intent.putExtra("industry_title", data.showPositionDataItem.get(index)
                                    .title);
                            intent.putExtra("industry_id", ""
                                    + data.showPositionDataItem.get(groupIndex).industry_id);
                            setResult(0, intent);
                            finish();
                        }
                    }
                });

                gridView_list.setAdapter(expandGridAdapter);
                list.add(gridView_list);

                // Dots appear only when there are two or more pages. Each dot gets tag i + 10, so
                // page 1 is tagged 11; with a single page the row is hidden.
                if (pageCount > 1) {
                    circleLayout.setVisibility(View.VISIBLE);
                    ImageView imageView = new ImageView(DzSelectPositionActivity.this);
                    imageView.setTag(i+10);
                    imageView.setImageResource(R.drawable.black_circle);
                    circleLayout.addView(imageView,params);
                } else
                    circleLayout.setVisibility(View.GONE);

            }

            MyViewPagerAdapter adapter = new MyViewPagerAdapter(list);
            // Row height is 42dp rounded to pixels: at density 3 that is 126.5, truncated to 126.
            // The pager is then number rows tall, for example 3 rows = 378 px.
            int height_gridview = (int) (42 * getResources().getDisplayMetrics().density + 0.5f);

            vp_positionLists.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, number * height_gridview));
            vp_positionLists.setAdapter(adapter);
            // Registers this listener so that scrolling recolours the dots in circleLayout.
            vp_positionLists.setOnPageChangeListener(this);


        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {



            // Zero-based page p maps to dot tag p + 11. When the page changes, the previous dot
            // goes back to black before the current one turns orange; a lookup that finds nothing,
            // as with a single hidden page, is skipped.
            if(highlightedPage != position){
                if(highlightedPage != -1){
                    ImageView image = (ImageView) circleLayout.findViewWithTag(highlightedPage+1+10);
                    if(image != null)
                        image.setImageResource(R.drawable.black_circle);
                }
            }

            ImageView image = (ImageView) circleLayout.findViewWithTag(position+1+10);
            if(image != null)
                image.setImageResource(R.drawable.orange_circle);
            highlightedPage = position;
        }

        @Override
        public void onPageSelected(int position) {


        }

        @Override
        public void onPageScrollStateChanged(int state) {


        }

        private void collapse(final View v) {
            // Shrinks linearly from the measured height: with 300 px and interpolatedTime 0.5, the
            // height is 150. On the final frame the view is hidden rather than left at zero
            // height.
            final int initialHeight = v.getMeasuredHeight();
            Animation mAnimation = new Animation() {

                @Override
                protected void applyTransformation(float interpolatedTime,
                                                   Transformation t) {

                    if (interpolatedTime == 1) {
                        v.setVisibility(View.GONE);
                    } else {
                        v.getLayoutParams().height = initialHeight
                                - (int) (initialHeight * interpolatedTime);
                        v.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            mAnimation.setDuration(duration);
            v.startAnimation(mAnimation);
        }

        private void expand(final View v, final int index) {
            // Pages are rebuilt before measuring, so the measured height includes the new pager
            // size.
            setupPage(v, index);
            v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final int targtetHeight = v.getMeasuredHeight();
            // The panel starts at zero height and grows to the measured target over duration. On
            // the final frame its height becomes WRAP_CONTENT, so later content is not clipped to
            // the fixed target.
            v.getLayoutParams().height = 0;
            v.setVisibility(View.VISIBLE);
            Animation mAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime,
                                                   Transformation t) {
                    v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                            : (int) (targtetHeight * interpolatedTime);

                    v.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            mAnimation.setDuration(duration);

            v.startAnimation(mAnimation);
        }


        @Override
        public void onClick(View v) {
            // The header's tag must be a String or this cast throws; it tells one tapped header
            // from another.
            String tag = (String) v.getTag();
            // A group with null positions is itself a selectable entry, so it is chosen directly
            // instead of expanding a panel.
            if (data.showPositionDataItem.get(groupIndex).positions == null) {


                if (!TextUtils.equals(getIntent().getStringExtra("from"), "FinishInfo")) {


                    final Map<String, String> params = new HashMap<>();
                    params.put("uid", SharedPreferenceUtil.getInfoString(Util.getContext(), "dz_uid"));
                    CommonController.getInstance().post("http://api.jobapp.example/Company/check_merchant", params, DzSelectPositionActivity.this, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            JavaBaseBean javaBaseBean = (JavaBaseBean) msg.obj;
                            if (javaBaseBean != null && javaBaseBean.success == 1) {
                                Intent intent = new Intent(DzSelectPositionActivity.this,
                                        AddRecruitActivityV2.class);
                                if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                                    intent.putExtra("from", getIntent().getStringExtra("from"));
                                }
                                // Title, industry id and position id come from the group itself
                                // here, not from a leaf item.
                                intent.putExtra("PositionTitle", data.showPositionDataItem
                                        .get(groupIndex).title);
                                intent.putExtra("industry_id", ""
                                        + data.showPositionDataItem.get(groupIndex).industry_id);
                                intent.putExtra("positionid", data.showPositionDataItem.get(groupIndex).position_id);
                                startActivityForResult(intent, 100);
                            }else {
                                MentionUtil.showToast(DzSelectPositionActivity.this, javaBaseBean == null ? "网络异常，请稍后重试" : javaBaseBean.error);
                            }
                        }
                    }, JavaBaseBean.class);

                } else {

                    // Result for a 'FinishInfo' caller, built from the group's own fields,
                    // including its industry_title. The grid path takes the industry title from
                    // the group title instead.
                    Intent intent = new Intent();
                    intent.putExtra("positionid", data.showPositionDataItem
                            .get(groupIndex).position_id);
                    intent.putExtra("title", data.showPositionDataItem
                            .get(groupIndex).title);
                    intent.putExtra("industry_title", data.showPositionDataItem.get(groupIndex)
                            .industry_title);
                    intent.putExtra("industry_id", ""
                            + data.showPositionDataItem.get(groupIndex).industry_id);
                    setResult(0, intent);
                    finish();

                }


            } else {
                // First expansion ever: with no previous panel, the panel tagged viewId is found
                // in tableLayout and opened.
                if (selectLayout == null) {
                    selectLayout = (RelativeLayout) tableLayout.findViewWithTag(viewId);
                    expand(selectLayout, groupIndex);
                    myTextView.isDraw(true);

                } else {
                    // A tap while a panel is open closes it. While it is closed, the same header
                    // opens it again, and a different header is handled below.
                    if (selectLayout.getVisibility() == View.VISIBLE) {
                        collapse(selectLayout);
                        myTextView.isDraw(false);
                    } else {
                        if (tag.equals(lastTag)) {
                            expand(selectLayout, groupIndex);
                        }
                        myTextView.isDraw(true);
                    }

                    // 如果选中的和上次选中的不一样, 需要展开新的布局

                    if (!tag.equals(lastTag)) {
                        // 如果点中了下面的小圆点，则不进行操作
                        if (tableLayout.findViewWithTag(viewId) instanceof ImageView) {
                            // Dots carry integer tags from 11 upward, so a viewId equal to one of
                            // them resolves to a dot ImageView. The method then returns before
                            // lastTag and lastSelected are updated.
                            return;
                        } else {
                            // Points selectLayout at the newly tapped header's panel and moves the
                            // triangle from the previous header to this one.
                            selectLayout = (RelativeLayout) tableLayout.findViewWithTag(viewId);
                            expand(selectLayout, groupIndex);
                            lastSelected.isDraw(false);
                            myTextView.isDraw(true);
                        }
                    }
                }
                // Recorded after every toggle so the next tap can tell a repeat from a switch.
                lastTag = tag;
                lastSelected = myTextView;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the toolbar back arrow: from 'login' the main screen is started first,
        // otherwise the activity just finishes.
        if (!TextUtils.equals(getIntent().getStringExtra("from"), "login"))
            finish();
        else {

            Intent intent = new Intent(DzSelectPositionActivity.this, DzMainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadViewLayout() {
        // Provides the layout containing zp_curr_potion_linear, which init looks up and
        // showPositions fills.
        setContentView(R.layout.dz_select_position_activity);
    }
}
