package dy.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import dy.bean.AllPositionResp;

/**
 * Reply of publishJobList for the history page: binds a good reply, then shows the empty view
 * when no row is listed.
 */
public class PositionHandler extends Handler {
    private final PositionHistoryView view;

    public PositionHandler(PositionHistoryView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        AllPositionResp resp = (AllPositionResp) msg.obj;
        if (resp != null && resp.code == 1 && resp.data != null) {
            PositionHistoryView.setResponse(view, resp);
        }
        ListView listView = PositionHistoryView.getListView(view);
        boolean empty = listView.getAdapter() == null
                || listView.getAdapter().getCount() <= listView.getFooterViewsCount();
        PositionHistoryView.getEmptyLayout(view).setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
