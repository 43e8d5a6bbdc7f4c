/*
 * Shows a paged list of job postings fetched from a server. getview inflates the layout, binds the
 * list and empty views, and hides the pause button. It then posts a request with select_type 2 and
 * page_id 1 through postWithAK, using a PositionHandler built on this instance. setResponse passes
 * each reply to bindResponse, which copies the rows into items (the list the PositionAdapter
 * wraps) and appends a placeholder while more pages remain. refreshView resets paging and empties
 * items before asking for page 1 again.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenroro.xiaomei.xm.R;

import dy.bean.AllPositionResp;
import dy.bean.PositionItem;
import dy.controller.CommonController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PositionHistoryView {
	private Context context;
	
	private PositionAdapter adapter;
	
	private ListView listView;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private BootstrapButton button;
	
	private List<PositionItem> list;
	private List<PositionItem> items;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int pageOffset = 0;
	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	
	private int pageId = 1;
	private int pageCount = 0;
	
	private Handler handler = new PositionHandler(this);
	
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_launcher)
	.showImageForEmptyUri(R.drawable.ic_launcher)
	.showImageOnFail(R.drawable.ic_launcher)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
	
	
	public PositionHistoryView(Context context){
		this.context = context;
	}
	
	public View getview(){
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View positionMgrView = inflater.inflate(R.layout.hb_position_mgr_tab_layout, null);
		bindViews(positionMgrView);
		params.put("select_type","2");
		params.put("page_id","1");
		CommonController.getInstance().postWithAK("https://jp.app.example/jp/app/v1/job/publishJobList", params, context, handler, AllPositionResp.class);
		return positionMgrView;
		
	}
	
	private void bindViews(View view) {
		listView = (ListView)view.findViewById(R.id.position_mgr_listview);
		
		emptyLayout = (RelativeLayout)view.findViewById(R.id.rl_empty);
		emptyText = (TextView)view.findViewById(R.id.tv_empty);
		emptyText.setText("暂无数据");
		
		button = (BootstrapButton)view.findViewById(R.id.pause_job_button);
		button.setVisibility(View.GONE);
	}

	private void bindResponse(AllPositionResp resp) {
		if (list == null) {
			list = new ArrayList<PositionItem>();
		}
		if (items == null) {
			items = new ArrayList<PositionItem>();
		}

		if (pageCount == 0 && resp.data.page.pageCount != 0) {
			// Ten rows per page, rounded up: total 21 gives 20 / 10 + 1 = 3. A reply whose page
			// count is 0 keeps pageCount at 0, and nothing is added below.
			pageCount = (resp.data.page.total - 1) / 10 + 1;
		}
		
		list.clear();
		list = resp.data.list;

		if (adapter == null) {
			adapter = new PositionAdapter(this, context,
					R.layout.hb_job_mgr_list_item,
					items);
			// The footer is created once, together with the adapter, and added before setAdapter,
			// the order older Android versions require.
			View footer = LayoutInflater.from(context).inflate(R.layout.hb_pull_to_refresh_footer, null);
			listView.addFooterView(footer);
			listView.setAdapter(adapter);
		}

		if (pageCount == 0) {
			return;
		}
		if (pageId != 1) {
			// adapter.getCount counts only the wrapped rows, not the list footer, so the last item
			// is the placeholder added for the previous page.
			adapter.remove(adapter.getItem(adapter.getCount() - 1));
		}
		items.addAll(list);
		// a placeholder item without job_id marks that more pages follow
		if (pageCount > pageId++) {
			PositionItem data = new PositionItem();
			data.job_id = null;
			items.add(data);
		}
		adapter.notifyDataSetChanged();
	}

	public void refreshView(){
		pageId = 1;
		pageCount = 0;
		// adapter is non-null here, because it is created in the same bindResponse call that first
		// creates items.
		if(items!=null){
			// Cleared in place because the adapter keeps wrapping this same list. The list view
			// is told at once.
			items.clear();
			adapter.notifyDataSetChanged();
		}
		
		params.put("select_type","2");
		params.put("page_id", "" + pageId);
		CommonController.getInstance().postWithAK("https://jp.app.example/jp/app/v1/job/publishJobList", params, context, handler, AllPositionResp.class);
	}
	
	//region========getters and setters=========
	public static ListView getListView(PositionHistoryView theView){
		return theView.listView;
		
	}
	
	/**
	 * The only entry into bindResponse from outside this class.
	 */
	public static void setResponse(PositionHistoryView theView, AllPositionResp resp){
		
		theView.bindResponse(resp);
	}
	
	public static RelativeLayout getEmptyLayout(PositionHistoryView theView){
		return theView.emptyLayout;
	}
	
	public static Context getContext(PositionHistoryView theView){
		return theView.context;
	}
	
	public static DisplayImageOptions getDisplayOptions(PositionHistoryView theView){
		return theView.displayOptions;
	}
	
	public static ImageLoader getImageLoader(PositionHistoryView theView){
		return theView.imageLoader;
	}
	
	//endregion
	
	
}
