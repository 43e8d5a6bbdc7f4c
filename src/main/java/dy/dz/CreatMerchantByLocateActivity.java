/*
 * Lets the user pick a business on a Baidu map and then either return its details to the caller or
 * save it as a merchant on the server. A location fix centres the map and runs a nearby POI search
 * with the industry keyword. Lifting a finger off the map reruns that search around the map
 * centre, and typed text switches to a city-wide search. Results collect in poiList, which
 * PoiAdapter shows, and a trailing placeholder row there requests the next page. Confirming runs a
 * detail search on the picked row, and handleDetailResult returns the details with result code 2
 * when started from login, or posts them to the server otherwise. The flags needReset, inCity and
 * pageLoading and the counter pageNum link each search request to the shared result callback.
 */
package dy.dz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.xm.R;

import dy.bean.CreatMerchantNewResp;
import dy.bean.CreatMerchantSuccessEvent;
import dy.bean.CreatMerchantSuccessLoginEvent;
import dy.bean.MyPoiInfo;
import dy.controller.CommonController;
import dy.job.BaseActivity;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is registered with EventBus in onCreate and unregistered in onDestroy, and either
 * merchant-success event closes it.
 */
public class CreatMerchantByLocateActivity extends BaseActivity {
	private BaiduMap baiduMap;
	private MapView mapView;
	private LocationClient locationClient;
	private TextView titleView, rightView;
	private ImageView backView;
	private PoiSearch poiSearch;
	private EditText searchEdit;
	private View headerView, listDivider;
	private ListView resultList;
	private RelativeLayout emptyView;
	/**
	 * One option object serves every nearby search, including next-page requests from the adapter,
	 * so it keeps the location and keyword of the last full search.
	 */
	private PoiNearbySearchOption nearbyOption = new PoiNearbySearchOption();
	/**
	 * Reused by each city search; searchInCity rewrites its city, keyword and page before every
	 * request.
	 */
	private PoiCitySearchOption cityOption = new PoiCitySearchOption();
	/**
	 * searchKeyword takes the last non-empty typed text and is not cleared when the box is
	 * emptied, so later nearby searches keep that keyword in place of industryTitle.
	 */
	private String searchText, searchKeyword, industryTitle;// 搜索关键字
	private MyLocationData myLocationData;
	/**
	 * It is written by the draw-frame callback, by each location fix and by tapping a row.
	 */
	private LatLng currentLocation; // 当前地图中心点
	/**
	 * pageNum is the next page to request: a result page that has more pages after it raises it by
	 * one.
	 */
	private int selectedIndex = -1, pageNum = 0;// pageNum;页号
	private PoiAdapter poiAdapter;
	private BootstrapButton confirmButton;
	private String selectedLat, selectedLng;
	private boolean hasUserSelected = false;
	private boolean needReset = false;
	private boolean inCity = false, pageLoading = false;// 列表来自城市搜索；下一页已在请求中
	/**
	 * This is the adapter's backing list; an entry whose info is null is the loading placeholder
	 * at its end.
	 */
	private ArrayList<MyPoiInfo> poiList = new ArrayList<MyPoiInfo>();
	/**
	 * Marker drawn by the map's my-location layer, both for device fixes and for tapped rows.
	 */
	BitmapDescriptor locateIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_locate_here_03);
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_creat_merchant_by_location);
	}

	@Override
	public void init() {
		titleView = (TextView) findViewById(R.id.tvTop);
		backView = (ImageView) findViewById(R.id.ivBack);
		searchEdit = (EditText) findViewById(R.id.et_search);
		rightView = (TextView) findViewById(R.id.tvRight);
		// The right title button opens manual creation, and passes on the "from" extra only when
		// it is non-empty.
		rightView.setVisibility(View.VISIBLE);
		rightView.setText("手动创建");
		rightView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreatMerchantByLocateActivity.this,
						CreatMerchantActivity.class);
				if (!TextUtils.isEmpty(getIntent().getStringExtra("from")))
					intent.putExtra("from", getIntent().getStringExtra("from"));
				startActivity(intent);
			}
		});
		confirmButton = (BootstrapButton) findViewById(R.id.btnConfirm);
		mapView = (MapView) findViewById(R.id.mMapView);
		emptyView = (RelativeLayout) findViewById(R.id.rl_default);
		listDivider = findViewById(R.id.view_list_line);
		resultList = (ListView) findViewById(R.id.lv_around_locate);
		headerView = getLayoutInflater().inflate(R.layout.location_item_head,
				null);

		industryTitle = getIntent().getStringExtra("industry_title");
		// With no industry extra, a default keyword is used for the nearby searches.
		if (TextUtils.isEmpty(industryTitle))
			industryTitle = "餐饮";
		Log.i("aab", "initSearch = " + industryTitle);
		int width = ScreenInfo.getScreenInfo(this).widthPixels;
		// The map is made half as tall as the screen is wide, e.g. 1080 px wide gives a 1080 x 540
		// map.
		int height = (int) (ScreenInfo.getScreenInfo(this).widthPixels * 0.5);
		RelativeLayout.LayoutParams mapParams = new RelativeLayout.LayoutParams(
				width, height);
		mapView.setLayoutParams(mapParams);
		baiduMap = mapView.getMap();
		// 普通地图
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		baiduMap.setMapStatus(msu);
		// In FOLLOWING mode the map follows each setMyLocationData call, so tapping a row also
		// moves the map to that place.
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.FOLLOWING, false, locateIcon);
		baiduMap.setMyLocationConfigeration(config);
		// The POI search must exist before location starts, because the location listener calls
		// poiSearch.searchNearby.
		initPoiSearch();
		initLocation();
		baiduMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {

			@Override
			public void onMapDrawFrame(GL10 gl, MapStatus status) {
				Log.i("aab", "draw");
				// Tracking the map centre on each frame lets the touch handler search around
				// wherever the map was dragged.
				currentLocation = status.target;
			}

			@Override
			public void onMapDrawFrame(MapStatus status) {

			}
		});
		baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {
				switch (event.getAction()) {
				// Each finger lift starts a fresh nearby search within 5 km, 20 results a page,
				// from page 0.
				case MotionEvent.ACTION_UP:
					pageNum = 0;
					inCity = false;
					nearbyOption.location(currentLocation);
					if (!TextUtils.isEmpty(searchKeyword)) {
						nearbyOption.keyword(searchKeyword);
					} else
						nearbyOption.keyword(industryTitle);
					nearbyOption.pageNum(pageNum);
					nearbyOption.radius(5 * 1000);
					nearbyOption.pageCapacity(20);
					poiSearch.searchNearby(nearbyOption);
					// needReset is set after the request is sent, but the result comes back later
					// through onGetPoiResult, which then replaces the list with these results.
					needReset = true;
					break;
				default:

					break;
				}

			}
		});
		titleView.setText("我的企业");

		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// selectedIndex is -1 until a row is tapped, and it goes back to -1 whenever a
				// search is typed or a reset search result arrives.
				if (selectedIndex >= 0 && poiList.size() > 0) {
					// Only real rows get a click listener, so selectedIndex never points at the
					// placeholder.
					PoiInfo poiInfo = poiList.get(selectedIndex).info;
					// The coordinates are kept as strings for the lat and lng save parameters in
					// handleDetailResult.
					selectedLat = "" + poiInfo.location.latitude;
					selectedLng = "" + poiInfo.location.longitude;
					PoiDetailSearchOption detailSearchOption = new PoiDetailSearchOption();
					// The detail result comes back through onGetPoiDetailResult, which passes it
					// on to handleDetailResult.
					detailSearchOption.poiUids(poiInfo.uid);
					poiSearch.searchPoiDetail(detailSearchOption);
				} else
					Toast.makeText(CreatMerchantByLocateActivity.this, "请选择一个门店",
							Toast.LENGTH_SHORT).show();
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				searchText = searchEdit.getText().toString().trim();
				// Emptying the box goes back to a nearby search around the current map centre,
				// with the list marked for replacement.
				if (TextUtils.isEmpty(searchText)) {
					poiList.clear();
					pageNum = 0;
					needReset = true;
					inCity = false;
					nearbyOption.location(currentLocation);
					if (!TextUtils.isEmpty(searchKeyword)) {
						nearbyOption.keyword(searchKeyword);
					} else
						nearbyOption.keyword(industryTitle);
					nearbyOption.pageNum(pageNum);
					nearbyOption.radius(5 * 1000);
					nearbyOption.pageCapacity(20);
					poiSearch.searchNearby(nearbyOption);
				} else {
					// Starting a new city search begins at page 0 with an empty list and no pick.
					poiList.clear();
					pageNum = 0;
					selectedIndex = -1;
					searchKeyword = searchText;
					searchInCity();
				}
				// The cleared list is shown at once; a list left unnotified throws on its next layout.
				if (poiAdapter != null)
					poiAdapter.notifyDataSetChanged();
			}
		});
	}

	private void searchInCity() {
		// needReset is cleared, so city results are appended to the list that afterTextChanged has
		// just emptied.
		needReset = false;
		inCity = true;
		// The city comes from the saved "selectCityName" preference, with a fixed default when
		// none is saved.
		String selectCity = SharedPreferenceUtil.getInfoString(this,
				"selectCityName");
		if (!TextUtils.isEmpty(selectCity))
			cityOption.city(selectCity);
		else
			cityOption.city("北京");
		if (!TextUtils.isEmpty(searchKeyword)) {
			cityOption.keyword(searchKeyword);
		} else
			cityOption.keyword(industryTitle);
		// Page 0 for a new search; the adapter calls this method again for later pages, after
		// pageNum has been raised.
		cityOption.pageNum(pageNum);
		cityOption.pageCapacity(20);
		poiSearch.searchInCity(cityOption);
	}

	private void initPoiSearch() {
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult result) {
				// The adapter is built on the first result and wraps poiList itself, so list
				// changes show after notifyDataSetChanged.
				if (poiAdapter == null) {
					poiAdapter = new PoiAdapter(CreatMerchantByLocateActivity.this,
							R.layout.location_item, poiList);
					resultList.setAdapter(poiAdapter);

				}
				// needReset is true after a map touch or a cleared search box, so the results of
				// that nearby search replace the list. It is cleared here and searchInCity sets it
				// false, so further pages of either search are appended.
				pageLoading = false;
				if (needReset) {
					poiList.clear();
					pageNum = 0;
					selectedIndex = -1;
					needReset = false;
				}
				// Zero total pages means nothing was found: the list is hidden and the empty view
				// shown.
				if (result.getTotalPageNum() != 0) {
					// On later pages the previous placeholder is still the last row;
					// ArrayAdapter.remove takes it out of poiList before the new page is appended.
					if (pageNum != 0) {
						poiAdapter
								.remove(poiAdapter.getItem(poiAdapter
										.getCount() - 1));// 移除最后一个内容
					}
					List<PoiInfo> pois = result.getAllPoi();
					for (PoiInfo info : pois) {
						MyPoiInfo myInfo = new MyPoiInfo();
						myInfo.info = info;
						poiList.add(myInfo);
					}
					if (poiList.size() > 0) {
						emptyView.setVisibility(View.GONE);
						resultList.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
						resultList.setVisibility(View.GONE);
					}
					// 还有下一页时追加一个加载中的占位条目
					if (result.getTotalPageNum() - 1 > pageNum++) {
						MyPoiInfo info = new MyPoiInfo();
						info.info = null;
						poiList.add(info);
					}
					if (poiList.size() > 0)
						poiAdapter.notifyDataSetChanged();
				} else {
					emptyView.setVisibility(View.VISIBLE);
					resultList.setVisibility(View.GONE);
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailSearchResult result) {
				handleDetailResult(result);
			}

			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult result) {

			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}

		});

	}

	/**
	 * The first detail entry is either returned to the login caller or saved to the server; a (
	 * and ) in the name split it into company title and title.
	 */
	private void handleDetailResult(PoiDetailSearchResult result) {
		// A failed search or an unknown uid brings no details.
		if (result.getPoiDetailInfoList() == null || result.getPoiDetailInfoList().isEmpty()) {
			Toast.makeText(this, "获取门店信息失败", Toast.LENGTH_SHORT).show();
			return;
		}
		PoiDetailInfo info = result.getPoiDetailInfoList().get(0);
		// A caller started from login gets the details back as extras with result code 2 and this
		// screen closes.
		if (TextUtils.equals(getIntent().getStringExtra("from"), "login")) {
			Intent intent = new Intent();
			intent.putExtra("currentlat", info.getLocation().latitude + "");
			Log.i("aab", "CURRENTLAT = " + info.getLocation().latitude);
			intent.putExtra("currentlng", info.getLocation().longitude + "");
			Log.i("aab", "CURRENTLNG = " + info.getLocation().longitude);
			intent.putExtra("address", info.getAddress());
			Log.i("aab", "address = " + info.getAddress());
			intent.putExtra("tag", info.getTag());
			Log.i("aab", "tag = " + info.getTag());
			intent.putExtra("bd_uid", info.getUid());
			Log.i("aab", "uid = " + info.getUid());
			intent.putExtra("url", info.getDetailUrl());
			Log.i("aab", "url = " + info.getDetailUrl());
			String company_title = "";
			String title = "";
			String full_name = info.getName();
			// Example: "Foo(Bar)Baz" gives company_title "Foo", title "Bar" and full_name
			// "Foo(Bar)", so text after ")" is dropped; without both ASCII brackets the whole name
			// is the company title and title stays empty.
			if (!TextUtils.isEmpty(full_name)) {
				if (full_name.contains("(") && full_name.contains(")")) {
					company_title = full_name.substring(0,
							full_name.indexOf("("));
					title = full_name.substring(full_name.indexOf("(") + 1,
							full_name.indexOf(")"));
					full_name = company_title + "(" + title + ")";
				} else
					company_title = full_name;
			}
			intent.putExtra("company_title", company_title);
			intent.putExtra("title", title);
			intent.putExtra("name", full_name);
			Log.i("aab", "name = " + info.getName());
			// The result is set before finish so the caller receives it.
			setResult(2, intent);
			finish();
		} else {
			// LinkedHashMap keeps the parameters in the order they are put.
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			// Here uid is the saved company id; the POI's own uid is sent as bd_uid.
			params.put("uid",
					SharedPreferenceUtil.getInfoString(this, "companyid"));
			params.put("tag", info.getTag());
			String company_title = "";
			String title = "";
			String full_name = info.getName();
			if (!TextUtils.isEmpty(full_name)) {
				if (full_name.contains("(") && full_name.contains(")")) {
					company_title = full_name.substring(0,
							full_name.indexOf("("));
					title = full_name.substring(full_name.indexOf("(") + 1,
							full_name.indexOf(")"));
					full_name = company_title + "(" + title + ")";
				} else
					company_title = full_name;
			}
			params.put("company_title", company_title);
			params.put("title", title);
			params.put("address", info.getAddress());
			// lat and lng come from the row chosen when Confirm was pressed, not from the detail
			// result.
			params.put("lng", selectedLng);
			params.put("lat", selectedLat);

			params.put("bd_uid", info.getUid());
			params.put("detail_url", info.getDetailUrl());
			params.put("full_name", full_name);
			// The parsed CreatMerchantNewResp is handed to resultHandler as the message object.
			CommonController.getInstance().post("http://api.example/FastRecruit/saveMerchant",
					params, CreatMerchantByLocateActivity.this, resultHandler,
					CreatMerchantNewResp.class);
		}

	}

	/**
	 * Built in a field initializer, this Handler uses the looper of the thread that creates the
	 * activity, so the toasts and finish run there.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// The message object is a CreatMerchantNewResp, or null when the request failed. A
			// success value of 1 means the merchant was saved.
			CreatMerchantNewResp commonResp = (CreatMerchantNewResp) message.obj;
			if (commonResp != null && commonResp.success == 1) {
				Toast.makeText(CreatMerchantByLocateActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
				finish();
			} else
				Toast.makeText(CreatMerchantByLocateActivity.this,
						commonResp == null ? "网络异常，请稍后重试" : commonResp.error, Toast.LENGTH_SHORT).show();
		};
	};

	private void initLocation() {
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks for coordinates in the same system the map uses, so fixes line up with map
		// positions.
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public void onPause() {
		// The map view is paused and resumed together with the activity.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The location client is stopped, the POI search released and the location layer turned off
		// before the map view is destroyed. mapView is then set to null, so the listener ignores any
		// late fix.
		locationClient.stop();
		poiSearch.destroy();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			myLocationData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(myLocationData);

			// Coordinates passed in as "currentlat" and "currentlng" extras take priority over the
			// device fix; both must be non-empty, and each is parsed with Double.valueOf.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("currentlat"))
					&& !TextUtils.isEmpty(getIntent().getStringExtra(
							"currentlng"))) {
				currentLocation = new LatLng(Double.valueOf(getIntent()
						.getStringExtra("currentlat")),
						Double.valueOf(getIntent().getStringExtra("currentlng")));
			} else
				currentLocation = new LatLng(location.getLatitude(),
						location.getLongitude());
			Log.i("aab", "currentPt.getLongitude()[0]="
					+ currentLocation.latitude + " "
					+ currentLocation.longitude);
			MapStatusUpdate msu = MapStatusUpdateFactory
					.newLatLng(currentLocation);
			baiduMap.animateMapStatus(msu);
			inCity = false;
			nearbyOption.location(currentLocation);
			nearbyOption.keyword(industryTitle);
			// The current pageNum is used as is, so this request is not reset to page 0.
			nearbyOption.pageNum(pageNum);
			nearbyOption.radius(5 * 1000);
			nearbyOption.pageCapacity(20);
			poiSearch.searchNearby(nearbyOption);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * The adapter shows each result row with its name and address, and shows the placeholder as a
	 * loading row.
	 */
	class PoiAdapter extends ArrayAdapter<MyPoiInfo> {
		private int layoutRes;
		private LayoutInflater inflater;

		public PoiAdapter(Context context, int resource, List<MyPoiInfo> objects) {
			super(context, resource, objects);
			layoutRes = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Views are recycled, so each call sets both layout parts' visibility and the
			// background again to fit the item.
			final MyPoiInfo item = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}
			TextView tvLocate = ViewHolder.get(convertView, R.id.tv_locate);
			TextView tvDetail = ViewHolder.get(convertView, R.id.tv_detail);
			// A null info marks the placeholder. Showing it starts the next page's request, once,
			// of the same search (city or nearby) that filled the list.
			if (item.info == null) {
				// 占位条目显示时加载下一页
				if (!pageLoading) {
					pageLoading = true;
					if (inCity)
						searchInCity();
					else
						poiSearch.searchNearby(nearbyOption.pageNum(pageNum));
				}
				convertView.findViewById(R.id.llShowContent).setVisibility(
						View.GONE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(
						View.VISIBLE);
			} else {
				convertView.findViewById(R.id.llShowContent).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.llBottomloading).setVisibility(
						View.GONE);
				// The highlight follows isSelect, which the click handler sets on exactly one row.
				if(item.isSelect)
				{
					convertView.findViewById(R.id.llShowContent).setBackgroundColor(getResources().getColor(R.color.light_pink_bg));
				}else {
					convertView.findViewById(R.id.llShowContent).setBackgroundColor(getResources().getColor(R.color.white));
				}
				tvLocate.setText(item.info.name);
				tvDetail.setText(item.info.address);

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Tapping records the row and its location, then redraws the list so that
						// only this row is highlighted.
						selectedIndex = position;
						currentLocation = item.info.location;
						hasUserSelected = true;
						//点击后，让之前选中的条目消除背景色
						for (MyPoiInfo poiInfo : poiList)
						{
							poiInfo.isSelect = false;
						}
						item.isSelect = true;
						poiAdapter.notifyDataSetChanged();
						LatLng locate = item.info.location;
						// Moving the location marker to the row also moves the map there, because
						// the layer is in FOLLOWING mode.
						myLocationData = new MyLocationData.Builder()
								.direction(100).latitude(locate.latitude)
								.longitude(locate.longitude).build();
						baiduMap.setMyLocationData(myLocationData);
					}
				});
			}
			return convertView;
		}

	}

	@Subscribe
	public void onEventMainThread(CreatMerchantSuccessEvent event) {
		finish();
	}

	@Subscribe
	public void onEventMainThread(CreatMerchantSuccessLoginEvent event) {
		finish();
	}

}
