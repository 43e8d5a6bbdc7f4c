/*
 * Builds the pin tab, which shows a list of fairs fetched from the server with a tip footer.
 * onCreate marks the bottom bar, sets placeholder image options, turns 10dp into pixels and, if no
 * uid is stored, requests one through uidHandler. onActivityCreated shows the activity's refresh
 * button and posts the list request to listHandler. showFairList then binds the result to the
 * ListView. The static accessors expose the empty layout, image options and spacing to helper
 * classes.
 */
package dy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenroro.xiaomei.xm.R;

import dy.bean.BaseBean;
import dy.bean.PinResp;
import dy.controller.CommonController;
import dy.util.Common;
import dy.util.CurrentBottomState_DY;
import dy.util.SharedPreferenceUtil;

import java.util.LinkedHashMap;

 	/**
	 * 拼页
	 */
	public class PinFragment extends SuperFragment{
		/**
		 * Receives the uid reply, which is requested only when the stored uid is empty.
		 */
		private Handler uidHandler = new UidHandler(this);
		private Handler listHandler = new FairListHandler(this);
		private TextView titleView;
		private ListView listView;
		private RelativeLayout emptyLayout;
		private BootstrapButton actionButton;
		private DisplayImageOptions imageOptions;
		
		private int spacing;//10dp对应的像素值

		// Accessors used by the handlers and the adapter of this fragment
		public static void showFairList(PinFragment f, PinResp resp) { f.showFairList(resp); }
		public static RelativeLayout getEmptyLayout(PinFragment f) { return f.emptyLayout; }
		public static DisplayImageOptions getImageOptions(PinFragment f) { return f.imageOptions; }
		public static int getSpacing(PinFragment f) { return f.spacing; }
	
		@Override
		public void onSaveInstanceState(Bundle outState) {
			setUserVisibleHint(true);
			outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
			super.onSaveInstanceState(outState);
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			//改变发现为被选中
			CurrentBottomState_DY.changeBottomButtonsState_DY(activity, 1);
			
			// List images show the pin_detail_quanzi drawable while loading, for an empty URI and
			// on failure, and loaded images are cached in memory and on disk.
			imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pin_detail_quanzi)
				.showImageForEmptyUri(R.drawable.pin_detail_quanzi)
				.showImageOnFail(R.drawable.pin_detail_quanzi)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
			
			// Computed once here, so it is ready before the list adapter asks for it.
			spacing = Common.dip2px(getActivity(), 10f);
			
			//本地没有uid时获取uid
			String uid = SharedPreferenceUtil.getInfoString(getActivity(), "uid");
			// An empty or missing stored uid triggers a request without a progress dialog.
			if(TextUtils.isEmpty(uid)){
				//获取uid
				CommonController.getInstance().postNoProgressDialog("https://api.service.example/User/getUid",
						new LinkedHashMap<>(), getActivity(), uidHandler, BaseBean.class);
			}
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			
			//显示刷新按钮
			activity.findViewById(R.id.common_refresh).setVisibility(View.VISIBLE);
			
			//开始加载列表
			CommonController.getInstance().postWithAK("https://jp.service.example/job/app/fair/list", map, context, listHandler, PinResp.class);
		
		}	
					
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.pin_fragment, container,false);
			initViews();
			return view;
		}
		

		@Override
		public void onResume() {
			super.onResume();
		}
		
		private void initViews(){
			titleView = (TextView) view.findViewById(R.id.common_title_text);
			titleView.setText(getString(R.string.title_pin));
			
			listView = (ListView) view.findViewById(R.id.common_listview);
			//列表底部提示布局
			listView.addFooterView(View.inflate(getActivity(), R.layout.listview_tip_layout, null));
			emptyLayout = (RelativeLayout) view.findViewById(R.id.common_empty_layout);
			actionButton = (BootstrapButton) view.findViewById(R.id.common_place_holder_action_btn);
			// The placeholder action button is always hidden on this screen.
			actionButton.setVisibility(View.GONE);
			titleView.setOnClickListener(new PinTitleClickListener(this));
			
		}
	
		@Override
		public void onHiddenChanged(boolean hidden) {
			super.onHiddenChanged(hidden);
		}
		
		/**
		 * 显示列表
		 */
		private void showFairList(PinResp resp){
			// A null response keeps the current list. Otherwise a new adapter over data.fair_list
			// replaces any earlier one.
			if(resp != null){
				listView.setAdapter(new FairListAdapter(this, activity, R.layout.pin_list_item, resp.data.fair_list));
			}
		}

	}
