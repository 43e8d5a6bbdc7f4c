/*
 * Drives the discover tab, which shows an index response, cached or freshly fetched, as an
 * auto-advancing image banner with page dots above an icon grid. onCreate builds the shared image
 * options and onCreateView inflates and wires the views. onActivityCreated then either binds the
 * cached response or posts a request to indexHandler, and onHiddenChanged repeats that request
 * while data is still missing and the network is up. bindResp feeds initAdPager, which builds one
 * ImageView per ad, rebuilds the dots and starts a 3-second timer. The pause and pending flags can
 * also be set from outside through the static accessors.
 */
package dy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenroro.xiaomei.xm.R;

import dy.bean.AdimageListItem;
import dy.bean.FindResp;
import dy.bean.JobListItem;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.CurrentBottomState_DY;
import dy.util.ScreenInfo;
import dy.view.MyGridView;
import dy.view.MyScroller;
import dy.view.VerticalScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
	 * 发现主页
	 */
	public class FindFragment extends SuperFragment {
		
	private View loadingView;
	private TextView titleView;
	
	//最上层轮播图相关
	private RelativeLayout adLayout;	
	private ViewPager adPager;
	private LinearLayout indicatorLayout;
	/**
	 * Reset to 0 before each fresh request, then passed to both selectIndicator and setCurrentItem
	 * when the pager is built, so the dots and the shown page start in step.
	 */
	private int currentPage = 0;//记录当前页码
	/**
	 * Holds one ImageView per ad, in adImages order. bindResp clears it before initAdPager refills
	 * it, so its length matches adImages.
	 */
	private List<ImageView> adViews = new ArrayList<ImageView>();
	
	//最下面图标点阵部分
	private MyGridView gridView;
	private IconGridAdapter iconAdapter;
	
	/**
	 * 轮播自动滑动
	 */
	private Handler autoScrollHandler = new AutoScrollHandler(this);
	/**
	 * True while auto-advance should hold the pager still. pauseAutoScroll sets it and
	 * resumeAutoScroll clears it.
	 */
	private boolean autoScrollPaused;
	/**
	 * Marks a deferred advance. When resumeAutoScroll finds it set, it clears it and queues
	 * exactly one new tick.
	 */
	private boolean autoScrollPending;

	/**
	 * 加载首页数据
	 */
	private Handler indexHandler = new IndexResponseHandler(this);
	private List<AdimageListItem> adImages;
	private FindResp findResp;
	private DisplayImageOptions imageOptions;

	/**
	 * 缓存的职位列表
	 */
	private List<JobListItem> jobListItems;
	private VerticalScrollView scrollView;

	// Accessors used by the handlers and listeners of this fragment
	public static List<ImageView> getAdViews(FindFragment f) { return f.adViews; }
	public static ViewPager getAdPager(FindFragment f) { return f.adPager; }
	public static List<AdimageListItem> getAdImages(FindFragment f) { return f.adImages; }
	public static int getCurrentPage(FindFragment f) { return f.currentPage; }
	public static void setCurrentPage(FindFragment f, int page) { f.currentPage = page; }
	public static boolean isAutoScrollPaused(FindFragment f) { return f.autoScrollPaused; }
	public static void setAutoScrollPending(FindFragment f, boolean pending) { f.autoScrollPending = pending; }
	public static View getLoadingView(FindFragment f) { return f.loadingView; }
	public static void setFindResp(FindFragment f, FindResp resp) { f.findResp = resp; }
	public static DisplayImageOptions getImageOptions(FindFragment f) { return f.imageOptions; }
	public static void bindResp(FindFragment f, FindResp resp) { f.bindResp(resp); }
	public static void selectIndicator(FindFragment f, int selected) { f.selectIndicator(selected); }
	public static void pauseAutoScroll(FindFragment f) { f.pauseAutoScroll(); }
	public static void resumeAutoScroll(FindFragment f) { f.resumeAutoScroll(); }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Marks the fragment user-visible and adds a fixed string entry to the bundle before the
		// base class saves its state.
		setUserVisibleHint(true);
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//改变发现为被选中
		CurrentBottomState_DY.changeBottomButtonsState_DY(activity, 1);
		
		// Every banner image uses these options. The default drawable shows while loading, for an
		// empty URI and on failure, and loaded images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_default)
			.showImageForEmptyUri(R.drawable.image_default)
			.showImageOnFail(R.drawable.image_default)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		//每次显示状态改变，都要重置gridView状态
		if(gridView != null){
			gridView.setFocusable(false);
			gridView.setEnabled(false);
			if(iconAdapter != null){
				gridView.setAdapter(iconAdapter);
			}
		}
		
		if(scrollView != null){
			scrollView.setEnabled(false);
			scrollView.setFocusable(false);
		}
		
		// Fetches only when the network is up and no usable response is held. A response with a
		// null list counts as missing, which matches the early return in bindResp.
		if(Common.isNetAvailable(activity)){
			//加载广告页
			currentPage = 0;
			if(findResp == null || findResp.list == null){
				loadingView.setVisibility(View.VISIBLE);
				CommonController.getInstance().post("http://api.service.example/SocializingUser/getFinderIndex", map, context, indexHandler, FindResp.class);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_find, container,false);
		initViews();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if(gridView != null){
			gridView.setFocusable(false);
			gridView.setEnabled(false);
		}
		
		//从缓存读取职位列表
		jobListItems = (List<JobListItem>) mCache.getAsObject("jobListItems");
		if(jobListItems == null){
			jobListItems = new ArrayList<JobListItem>();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//加载广告页
		findResp = (FindResp) mCache.getAsObject("findresp");
		if(findResp != null){
			bindResp(findResp);
		}else{
			currentPage = 0;
			loadingView.setVisibility(View.VISIBLE);
			CommonController.getInstance().post("http://api.service.example/SocializingUser/getFinderIndex", map, context, indexHandler, FindResp.class);
		}		
	}

	
	/**
	 * 获取控件
	 */
	@SuppressLint("NewApi")
	private void initViews(){
		loadingView = view.findViewById(R.id.common_loading_mask_layout);
		
		titleView = (TextView) view.findViewById(R.id.common_title_text);
		titleView.setText("发现");
		view.findViewById(R.id.common_right_image).setOnClickListener(new FindTitleClickListener(this));
		
		//轮播图
		adLayout   = (RelativeLayout) view.findViewById(R.id.fragment_find_ad_layout);
		adPager = (ViewPager) view.findViewById(R.id.fragment_find_ad_pager);
		
		//外层滚动视图
		scrollView = (VerticalScrollView) view.findViewById(R.id.fragment_find_scroll_view);
		
		//通过反射替换ViewPager的Scroller，改变切换动画
		try {
		    Field mScroller;
		    mScroller = ViewPager.class.getDeclaredField("mScroller");
		    mScroller.setAccessible(true);
		    MyScroller scroller = new MyScroller(activity, new AccelerateInterpolator());
		    mScroller.set(adPager, scroller);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		
		//获取屏幕宽度，计算轮播图高度（相对于宽度占比）
		int screenWidth = ScreenInfo.getScreenInfo(activity).widthPixels;//屏幕宽度
		
		// The banner is one third of the screen width, for example 1080 px wide gives 360 px high.
		int bannerHeight = (int) (screenWidth * 1.0 / 3.0);//默认为1/3
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
		adPager.setLayoutParams(lp);
		
		//底部图片点阵
		gridView = (MyGridView) view.findViewById(R.id.fragment_find_gridview);
	}
		
	/**
	 * 处理最上方轮播图指示器的选中状态
	 * @param selected 被选中的页码
	 */
	private void selectIndicator(int selected) {
		// First call after a rebuild creates one dot per ad, blue for the selected index. For
		// example, with 3 ads and selected 1 the dots are empty, blue, empty.
		if (indicatorLayout == null) {
			indicatorLayout = (LinearLayout) view.findViewById(R.id.fragment_find_ad_indicator_layout);
			indicatorLayout.removeAllViews();
			// 初始化页面指示器
			for (int i = 0; i < adImages.size(); i++) {
				ImageView point = new ImageView(this.activity);
				if (i == selected) {
					point.setImageResource(R.drawable.bluepoint);
				} else {
					point.setImageResource(R.drawable.nullpoint);
				}
				LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				pointLayoutParams.leftMargin = Common.dip2px(activity, 2.0F);
				pointLayoutParams.rightMargin = Common.dip2px(activity, 2.0F);
				
				point.setLayoutParams(pointLayoutParams);
				indicatorLayout.addView(point);
			}

		} else {
			// Recolours the dots in place and assumes the layout still has one child per ad, as
			// built above.
			for (int i = 0; i < adImages.size(); i++) {
				if (i == selected) {
					((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.bluepoint);
				} else {
					((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.nullpoint);
				}
			}
		}

	}

	/**
	 * 将获取的服务器数据绑定到控件中
	 * @param resp 通用解析后的Bean
	 */
	private void bindResp(FindResp resp){
		// A null response or null list leaves every view untouched.
		if(resp == null || resp.list == null){
			return;
		}
		
		//banner轮播数据
		adImages = resp.list.adimageList;		
		// With no ads the banner area is hidden. adViews is cleared only on this branch.
		if(adImages != null && adImages.size() > 0){
			adViews.clear();
			
			//转换banner数据为imageView集合
			initAdPager();
			
			adLayout.setVisibility(View.VISIBLE);
			
			adPager.setVisibility(View.VISIBLE);
			adPager.requestFocus();
		}else{
			adLayout.setVisibility(View.GONE);
			adPager.setVisibility(View.GONE);
		}
		
		//底部图片内容
		gridView.setEnabled(false);
		gridView.setFocusable(false);
		// The grid always gets a new adapter over iconList, even when the banner is hidden.
		iconAdapter = new IconGridAdapter(this, context, R.layout.item_icon_grid, resp.list.iconList);
		gridView.setAdapter(iconAdapter);
	}
	
	/**
	 * 把从服务器获取到的广告数据绑定到ViewPager中
	 */
	@SuppressLint("NewApi")
	private void initAdPager() {
		for(int i = 0 ; i < adImages.size();i++){
			ImageView imageView = new ImageView(activity);
			//拉伸填满
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			imageLoader.displayImage(adImages.get(i).ad_image, imageView,imageOptions);
			
			//轮播图片触摸监听
			imageView.setOnTouchListener(new AdImageTouchListener(this));
			
			adViews.add(imageView);
		}
		
		//选中当前页指示器
		indicatorLayout = null;
		selectIndicator(currentPage);
		
		//自动滚动
		this.autoScrollHandler.sendEmptyMessageDelayed(0, 3000L);
		
		//绑定切换适配器，和添加切换监听
		adPager.setAdapter(new AdPagerAdapter(this));
		adPager.setOnPageChangeListener(new AdPageChangeListener(this));
		// Starts at currentPage, which is 0 after any fresh request.
		adPager.setCurrentItem(currentPage);
		
		//轮播图触摸监听
		adPager.setOnTouchListener(new AdPagerTouchListener(this));
		// Clears the pause flag and re-queues a deferred tick if one is pending.
		resumeAutoScroll();
		
	}

	/**
	 * 暂停轮播
	 */
	private void pauseAutoScroll() {
		autoScrollPaused = true;
	}

	/**
	 * 启动轮播
	 */
	private  void resumeAutoScroll(){
		autoScrollPaused = false;
		if (autoScrollPending) {
			autoScrollPending = false;
			autoScrollHandler.sendEmptyMessageDelayed(0, 3000L);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The grid is kept unfocusable and disabled here as well as on resume and on show or hide.
		if(gridView != null){
			gridView.setFocusable(false);
			gridView.setEnabled(false);
		}
	}
}
