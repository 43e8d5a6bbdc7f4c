/*
 * Shows every chapter of a course, passed under "chapters", and reacts to the player. A tap on a
 * free chapter marks its row and opens the player over the free chapters only; a paid chapter
 * opens the pay screen. The fragment registers as a player listener in onCreateView and removes
 * itself in onDestroyView; on player start it highlights the row whose chapter_id matches the
 * now-playing song id, and the other player callbacks do nothing.
 */
package dy.activity.audio;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.xiaomei.xm.R;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.manager.OnPlayerEventListener;
import com.lzx.starrysky.model.SongInfo;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.zhen22.base.util.DimenUtils;

import java.util.ArrayList;

public class ClassListFragment extends Fragment implements OnPlayerEventListener {
    /**
     * Created in setupList; stays null if the arguments or chapter list are missing.
     */
    private ClassListAdapter listAdapter;

    public static ClassListFragment newInstance(ArrayList<AudioDetailBean.AudioChapter> chapters) {
        ClassListFragment fragment = new ClassListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chapters", chapters);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_list, container, false);
        // Added on each view creation and removed in onDestroyView, so listeners do not pile up
        // across view rebuilds.
        MusicManager.getInstance().addPlayerEventListener(this);
        setupList(view);
        return view;
    }

    private void setupList(View view) {
        Bundle arguments = getArguments();
        if (arguments == null) return;
        ArrayList<AudioDetailBean.AudioChapter> audioChapters = (ArrayList<AudioDetailBean.AudioChapter>) arguments.getSerializable("chapters");
        if (audioChapters == null) return;
        // Computed once here and captured by the click lambda, so it reflects the list passed in.
        ArrayList<AudioDetailBean.AudioChapter> freeChapters = filterFreeChapters(audioChapters);

        RecyclerView rvList = view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.addItemDecoration(new DefaultItemDecoration(Color.parseColor("#FFCECECE"), 0, DimenUtils.dp2px(1)));
        listAdapter = new ClassListAdapter(getContext());
        listAdapter.setItemClickListener((itemView, item, position) -> onChapterClick(freeChapters, itemView, item, position));
        rvList.setAdapter(listAdapter);
        // Rows show the full list, so row positions index audioChapters while the player gets
        // indexes into the free list.
        listAdapter.setData(audioChapters);
    }

    private void onChapterClick(ArrayList<AudioDetailBean.AudioChapter> chapters, View view, AudioDetailBean.AudioChapter item, int position) {
        if (chapters.contains(item)) {
            //直接切换播放
            listAdapter.setCurrentPlayPosition(position);
            ClassAudioPlayActivity.startActivity(getContext(), chapters, chapters.indexOf(item));
        } else {
            //跳支付
            ClassPayActivity.startActivity(getContext(), item.audio_id);
        }
    }

    private ArrayList<AudioDetailBean.AudioChapter> filterFreeChapters(ArrayList<AudioDetailBean.AudioChapter> chapters) {
        ArrayList<AudioDetailBean.AudioChapter> freeChapters = new ArrayList<>();
        for (AudioDetailBean.AudioChapter chapter : chapters) {
            if (chapter.is_free.equals("1")) {
                freeChapters.add(chapter);
            }
        }
        return freeChapters;
    }

    @Override
    public void onPlayerStart() {
        // The now-playing song id is matched against chapter_id to find the row to highlight.
        listAdapter.setCurrentPlayId(MusicManager.getInstance().getNowPlayingSongId());
    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPlayCompletion(SongInfo songInfo) {

    }

    @Override
    public void onPlayerStop() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onMusicSwitch(SongInfo songInfo) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the add in onCreateView.
        MusicManager.getInstance().removePlayerEventListener(this);
    }
}
