/*
 * Chapter list rows that show play state by row index. currentPosition marks the row now playing
 * and playedPositions the rows played before; setCurrentPlayId maps a chapter id to an index and
 * goes through setCurrentPlayPosition. Paid chapters always look plain grey; free ones are red
 * while playing, grey once played, black otherwise.
 */
package dy.activity.audio;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

import dy.adapter.BaseAdapter;
import dy.adapter.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassListAdapter extends BaseAdapter<AudioDetailBean.AudioChapter> {
    /**
     * -1 means no row is playing.
     */
    private int currentPosition = -1;
    /**
     * Row indexes, not chapter ids; addPlayed appends on every call, so repeats can occur.
     */
    private List<Integer> playedPositions = new ArrayList<>();

    public ClassListAdapter(Context context) {
        super(context, R.layout.item_class_list);
    }

    @Override
    protected void onBindData(BaseHolder holder, AudioDetailBean.AudioChapter data, int position) {
        ImageView ivSound = holder.getView(R.id.ivSound);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        LinearLayout llPlaying = holder.getView(R.id.llPlaying);

        tvTitle.setText(data.chapter_name_label);
        ((TextView) holder.getView(R.id.tvSoundCount)).setText(data.play_count);
        ((TextView) holder.getView(R.id.tvTime)).setText(data.totaltime_label);

        // Reset on every bind because row views are recycled.
        holder.getRootView().setBackgroundColor(Color.WHITE);
        if (!data.is_free.equals("1")) {
            llPlaying.setVisibility(View.GONE);
            ivSound.setImageResource(R.drawable.icon_sound_normal);
            tvTitle.setTextColor(Color.parseColor("#9E9E9E"));
        } else {
            // Playing is checked before played, because setCurrentPlayPosition also adds the
            // current row to playedPositions.
            if (currentPosition == position) {
                //正在播放
                llPlaying.setVisibility(View.VISIBLE);
                ivSound.setImageResource(R.drawable.icon_sound_playing);
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.theme_red));
            } else if (playedPositions.contains(position)) {
                //已经播放过的
                llPlaying.setVisibility(View.GONE);
                ivSound.setImageResource(R.drawable.icon_sound_played);
                tvTitle.setTextColor(Color.parseColor("#9E9E9E"));
            } else {
                //未播放的
                llPlaying.setVisibility(View.GONE);
                ivSound.setImageResource(R.drawable.icon_sound_normal);
                tvTitle.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Example: calling with 2 and then 5 shows row 5 as playing and row 2 as played.
     */
    public void setCurrentPlayPosition(int currentPlayPosition) {
        this.currentPosition = currentPlayPosition;
        addPlayed(currentPlayPosition);
        notifyDataSetChanged();
    }

    public void setCurrentPlayId(String id) {
        // Compares chapter_id with the given id; with no match the state stays unchanged.
        for (int i = 0; i < mData.size(); i++) {
            AudioDetailBean.AudioChapter chapter = mData.get(i);
            if (chapter.chapter_id.equals(id)) {
                setCurrentPlayPosition(i);
                break;
            }
        }
    }

    public void addPlayed(int currentPlayPosition) {
        playedPositions.add(currentPlayPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
