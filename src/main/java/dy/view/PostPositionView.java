/*
 * Shows a list of the company's posted jobs in an inflated tab layout. getview() builds the views,
 * attaches the adapter over the shared items list and sends the first request. The reply comes
 * back through handler, which binds it and then shows either the list or the empty layout.
 * refreshView clears the list and the page count and asks again, and every request asks for page
 * 1.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.bean.AllPositionResp;
import dy.bean.PositionItem;
import dy.controller.CommonController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The company's posted jobs (publishJobList, select_type 1): page 1, then a "more" row when more
 * pages follow, like PositionHistoryView.
 */
public class PostPositionView {
    private Context context;
    private PositionAdapter adapter;
    private ListView listView;
    private RelativeLayout emptyLayout;
    private List<PositionItem> items = new ArrayList<PositionItem>();
    private LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    /**
     * The page count comes from the first good reply; 0 means it is not known yet, and
     * bindResponse ignores replies while it stays 0.
     */
    private int pageCount = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AllPositionResp resp = (AllPositionResp) msg.obj;
            if (resp != null && resp.code == 1 && resp.data != null) {
                bindResponse(resp);
            }
            // The empty check runs after every reply, good or not, so a failed first request shows
            // the empty layout.
            boolean empty = items.isEmpty();
            emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
            listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    };

    public PostPositionView(Context context) {
        this.context = context;
    }

    public View getview() {
        View positionMgrView = ((Activity) context).getLayoutInflater().inflate(R.layout.hb_position_mgr_tab_layout, null);
        listView = (ListView) positionMgrView.findViewById(R.id.position_mgr_listview);
        emptyLayout = (RelativeLayout) positionMgrView.findViewById(R.id.rl_empty);
        ((TextView) positionMgrView.findViewById(R.id.tv_empty)).setText("暂无数据");
        positionMgrView.findViewById(R.id.pause_job_button).setVisibility(View.GONE);
        adapter = new PositionAdapter(null, context, R.layout.hb_job_mgr_list_item, items);
        // The footer is added before setAdapter, which older platform versions require.
        listView.addFooterView(LayoutInflater.from(context).inflate(R.layout.hb_pull_to_refresh_footer, null));
        listView.setAdapter(adapter);
        request();
        return positionMgrView;
    }

    public void refreshView() {
        // Resetting pageCount lets the next reply compute it again.
        pageCount = 0;
        items.clear();
        adapter.notifyDataSetChanged();
        request();
    }

    private void request() {
        params.put("select_type", "1");
        params.put("page_id", "1");
        CommonController.getInstance().postWithAK("https://jp.app.example/jp/app/v1/job/publishJobList", params, context, handler, AllPositionResp.class);
    }

    private void bindResponse(AllPositionResp resp) {
        if (pageCount == 0 && resp.data.page != null && resp.data.page.pageCount != 0) {
            // Assumes ten jobs a page and rounds up: a total of 25 gives 24 / 10 + 1 = 3 pages,
            // and a total of 10 gives 1.
            pageCount = (resp.data.page.total - 1) / 10 + 1;
        }
        if (pageCount == 0 || resp.data.list == null) {
            return;
        }
        items.addAll(resp.data.list);
        // A row without job_id tells that more pages follow.
        if (pageCount > 1) {
            // An empty PositionItem has a null job_id, which PositionAdapter shows as its more
            // row.
            items.add(new PositionItem());
        }
        adapter.notifyDataSetChanged();
    }
}
