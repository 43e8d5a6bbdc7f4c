/*
 * Bottom dialog listing a course's chapters with the playing one marked; tapping a row reports its
 * position to the listener and closes the dialog. setData and setCurrentPlayPosition store values
 * in fields, and setupList applies them when the content is built; after that, play position
 * changes go straight to the adapter.
 */
package dy.activity.audio;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zenroro.xiaomei.xm.R;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.zhen22.base.util.DimenUtils;

import dy.view.dialog.DialogBottom;

import java.util.List;

public class ClassListDialog extends DialogBottom<AudioDetailBean.AudioChapter> {
    private List<AudioDetailBean.AudioChapter> chapters;
    private ClassClickListener listener;
    /**
     * -1 means nothing is playing.
     */
    private int currentPosition=-1;
    private ClassListAdapter adapter;

    public ClassListDialog(Context context) {
        super(context, R.layout.dialog_class_list);
    }

    @Override
    public int dialogHeight() {
        // Fixed height passed to DialogBottom.
        return 1000;
    }

    @Override
    public View initContent(int layoutId) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, null, false);
        view.findViewById(R.id.tvClose).setOnClickListener(this::onCloseClick);
        setupList(view.findViewById(R.id.rvClass));
        return view;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void setupList(RecyclerView rvClass) {
        rvClass.setLayoutManager(new LinearLayoutManager(mContext));
        rvClass.addItemDecoration(new DefaultItemDecoration(Color.parseColor("#FFCECECE"), 0, DimenUtils.dp2px(1)));
        adapter = new ClassListAdapter(mContext);
        rvClass.setAdapter(adapter);

        // Fields set by setData and setCurrentPlayPosition are applied here when the list is
        // built.
        adapter.setData(chapters);
        adapter.setCurrentPlayPosition(currentPosition);
        adapter.setItemClickListener((view, item, position) -> onItemClick(view, item, position));
    }

    private void onItemClick(View view, AudioDetailBean.AudioChapter item, int position) {
        // The listener is optional; the dialog closes either way.
        if (listener != null) {
            listener.onClassClick(position);
        }
        dismiss();
    }

    public void setData(List<AudioDetailBean.AudioChapter> chapters) {
        this.chapters = chapters;
    }

    public void setCurrentPlayPosition(int currentPlayPosition) {
        this.currentPosition = currentPlayPosition;
        // The adapter exists only once the content is built; before that the value waits in
        // currentPosition.
        if (adapter != null) {
            adapter.setCurrentPlayPosition(currentPlayPosition);
        }
    }

    public void setListener(ClassClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the tapped row's index in the list given to setData.
     */
    interface ClassClickListener {
        void onClassClick(int position);
    }
}
