/*
 * Full-screen player for a course's chapters. The chapter list either arrives as an Intent extra
 * or is rebuilt from the MusicManager play list; it is turned into MySongInfo songs and handed to
 * MusicManager once the media session is connected. Player events drive the UI through the inner
 * PlayerListener, which swaps the play icon, starts or stops the progress timer and cover
 * rotation, and shows the current chapter. Setup depends on order: initListener creates the
 * listener and timer, and initData fills chapters, songList and playIndex and then calls
 * bindPlayer. startPlayback runs either right away or from the connect callback.
 */
package dy.activity.audio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenroro.xiaomei.xm.R;
import com.lzx.starrysky.manager.MediaSessionConnection;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.manager.OnPlayerEventListener;
import com.lzx.starrysky.model.SongInfo;
import com.lzx.starrysky.utils.TimerTaskManager;
import com.zhen22.base.util.StringUtil;

import dy.activity.MyBaseActivity;
import dy.bean.JobResponse;
import dy.util.FastBlurUtil;
import dy.util.JobUtils;
import dy.view.ProgressView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClassAudioPlayActivity extends MyBaseActivity<AudioDetailBean> {

    /**
     * Chapters in play order. Index i matches songList index i and the number shown in the page
     * title.
     */
    private ArrayList<AudioDetailBean.AudioChapter> chapters;

    private ArrayList<SongInfo> songList;

    /**
     * Index into songList to start from. It is taken from the "position" extra (default 0) or from
     * the player's current index.
     */
    private int playIndex;

    private PlayerListener playerListener;

    private TimerTaskManager progressTimer;

    private ProgressView progressView;

    private ValueAnimator coverRotator;

    private ClassListDialog chapterDialog;

    /**
     * Without chapters no extras are added, and the screen then falls back to whatever
     * MusicManager already holds.
     */
    public static void startActivity(Context context, ArrayList<AudioDetailBean.AudioChapter> chapters, int position){
        Intent intent =  new Intent(context, ClassAudioPlayActivity.class);
        if(chapters != null){
            intent.putExtra("audios", chapters);
            intent.putExtra("position", position);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Content transitions are requested before super.onCreate, because window features must be
        // requested before any content view is set. This lets the play button's shared-element
        // transition from the course screens run.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        progressView = findViewById(R.id.progressBar);
        ImageView ivCover = findViewById(R.id.ivCover);
        // Goes from 0 to 360 degrees over 40 seconds and repeats forever, so the cover makes one
        // full turn every 40 s.
        coverRotator = ValueAnimator.ofFloat(0, 360.0f);
        coverRotator.setDuration(40*1000);
        coverRotator.setRepeatCount(ValueAnimator.INFINITE);
        coverRotator.addUpdateListener(anim -> {
            float value = (float) anim.getAnimatedValue();
            ivCover.setRotation(value);
        });
        if(chapterDialog == null){
            chapterDialog = new ClassListDialog(this);
            // Picking a chapter in the dialog jumps the shared player to that index; onPlayerStart
            // then moves the highlighted row.
            chapterDialog.setListener(playIndex -> MusicManager.getInstance().playMusicByIndex(playIndex));
        }
    }

    @Override
    public void initStausBar() {
        initStatuBarFitsWindows();
    }

    @Override
    public Observable<JobResponse<AudioDetailBean>> doRequest() {
        return null;
    }

    @Override
    public void initListener() {
        super.initListener();
        // When bindPlayer has to connect first, playback starts from this callback once the
        // session is up.
        MediaSessionConnection.getInstance().setConnectListener(this::startPlayback);
        playerListener = new PlayerListener();
        progressTimer = new TimerTaskManager();
        // The timer task refreshes the progress bar. It runs only between the
        // startToUpdateProgress and stopToUpdateProgress calls made from PlayerListener.
        progressTimer.setUpdateProgressTask(this::updateProgress);
        findViewById(R.id.ivBack).setOnClickListener(this::onPreviousClick);
        findViewById(R.id.ivNext).setOnClickListener(this::onNextClick);
        findViewById(R.id.ivPlay).setOnClickListener(this::onPlayClick);
        findViewById(R.id.ivList).setOnClickListener(this::onListClick);
    }

    /**
     * Position and duration are longs and are narrowed to int. The max is reset only when the
     * duration changes: a 180000 ms chapter sets max 180000 once, and after that only the progress
     * moves.
     */
    private void updateProgress() {
        long currentPlayPosition = MusicManager.getInstance().getPlayingPosition();
        long duration = MusicManager.getInstance().getDuration();
        if(progressView.getMax() != duration){
            progressView.setMax((int) duration);
        }
        progressView.setProgress((int) currentPlayPosition);
    }

    private void onPreviousClick(View v){
        skipPrevious();
    }

    private void onNextClick(View v){
        skipNext();
    }

    private void onPlayClick(View v){
        if(MusicManager.getInstance().isPlaying()){
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    /**
     * Does nothing until chapters exist; otherwise the dialog is refilled with the current list on
     * every open.
     */
    private void onListClick(View v){
        if(!hasChapters()){
            return;
        }
        chapterDialog.setData(chapters);
        chapterDialog.show();
    }

    @Override
    public void initData() {
        super.initData();
        // Casting or number-parsing failures below are caught here, which leaves the screen
        // without playback.
        try{
            Serializable serializableExtra = getIntent().getSerializableExtra("audios");
            if (serializableExtra != null) {
                chapters = (ArrayList<AudioDetailBean.AudioChapter>) serializableExtra;
                playIndex = getIntent().getIntExtra("position", 0);
                toSongInfos(chapters);
            } else {
                // With no extras, chapters are rebuilt from the player's current play list. This
                // requires its songs to be MySongInfo and the list itself to be an ArrayList.
                List<SongInfo> playList = MusicManager.getInstance().getPlayList();
                if(playList != null && !playList.isEmpty()){
                    songList = (ArrayList<SongInfo>) playList;
                    chapters = toChapters(playList);
                    playIndex = MusicManager.getInstance().getNowPlayingIndex();
                }
            }
            if(chapters != null){
                // The list is stored for other screens, and bindPlayer runs only when a chapter
                // list was found.
                AudiListCache.getCache().cacheChapters(chapters);
                bindPlayer();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reverse of toSongInfos: recovers each chapter from the MySongInfo that carries it.
     */
    private ArrayList<AudioDetailBean.AudioChapter> toChapters(List<SongInfo> songInfos){
        ArrayList<AudioDetailBean.AudioChapter> chapters = new ArrayList<>();
        for(SongInfo songInfo : songInfos){
            AudioDetailBean.AudioChapter audioChapter = ((MySongInfo) songInfo).getAudioChapter();
            chapters.add(audioChapter);
        }
        return chapters;
    }

    private boolean hasChapters(){
        return chapters != null && chapters.size() > 0;
    }

    /**
     * Maps chapters one to one, in order, into MySongInfo and stores the result in songList, which
     * startPlayback reads. A null or empty input returns null and leaves songList unchanged.
     */
    private ArrayList<SongInfo> toSongInfos(List<AudioDetailBean.AudioChapter> chapters) {
        if(chapters == null || chapters.size() == 0){
            return null;
        }
        ArrayList<SongInfo> songInfos = new ArrayList<>();
        for(int i=0; i<chapters.size(); i++){
            AudioDetailBean.AudioChapter audioChapter = chapters.get(i);
            MySongInfo songInfo = new MySongInfo();
            songInfo.setSongId(audioChapter.chapter_id);
            songInfo.setSongUrl(audioChapter.audio_play_url);
            // totaltime is in seconds, while the song duration is set in milliseconds.
            songInfo.setDuration(Long.valueOf(audioChapter.totaltime) * 1000);
            songInfo.setSongName(audioChapter.chapter_name_label);
            songInfo.setArtist(audioChapter.totaltime_label);
            songInfo.setSongCover(audioChapter.audio_icon);
            songInfo.setAudioChapter(audioChapter);
            songInfos.add(songInfo);
        }
        songList = songInfos;
        return songInfos;
    }

    /**
     * Shuffle is turned off so next and previous follow chapter order. The listener is added
     * before playback starts so the first start event reaches this screen.
     */
    private void bindPlayer() {
        //设置播放模式
        MusicManager.getInstance().setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_NONE);
        //注册播放事件监听
        MusicManager.getInstance().addPlayerEventListener(playerListener);
        //开始播放
        if (MediaSessionConnection.getInstance().isConnected()) {
            startPlayback();
        } else {
            MediaSessionConnection.getInstance().connect();
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        //判断歌单是否为空
        List<SongInfo> songList = this.songList;
        // playIndex must lie within songList.
        if (null != songList && !songList.isEmpty()) {
            SongInfo songInfo = songList.get(playIndex);
            // If this chapter is already the current song, playMusic is still called, and then the
            // last-registered listener's onPlayerStart is invoked directly. When reached from
            // bindPlayer, that listener is this screen's playerListener, added just before, so the
            // title, cover and timers are set up for a chapter that is already running.
            if (MusicManager.getInstance().isCurrMusicIsPlaying(songInfo.getSongId())) {
                MusicManager.getInstance().playMusic(songList, playIndex);
                CopyOnWriteArrayList<OnPlayerEventListener> playerEventListeners =
                        MusicManager.getInstance().getPlayerEventListeners();
                OnPlayerEventListener listener = playerEventListeners.get(playerEventListeners.size() - 1);
                listener.onPlayerStart();
            } else {
                MusicManager.getInstance().playMusic(songList, playIndex);
            }
        }
    }

    /**
     * 暂停
     */
    private void pausePlayback() {
        MusicManager.getInstance().pauseMusic();
    }

    /**
     * 继续播放
     */
    private void resumePlayback() {
        MusicManager.getInstance().playMusic();
    }

    /**
     * 下一首
     */
    private void skipNext() {
        // The player is asked first whether a skip is possible; at the end of the list a warning
        // toast is shown instead.
        if (MusicManager.getInstance().isSkipToNextEnabled()){
            MusicManager.getInstance().skipToNext();
        } else {
            toast(getResources().getString(com.zhen22.base.R.string.icon_warning), "以经是最后一个了");
        }
    }

    /**
     * 上一首
     */
    private void skipPrevious() {
        if (MusicManager.getInstance().isSkipToPreviousEnabled()){
            MusicManager.getInstance().skipToPrevious();
        } else {
            toast(getResources().getString(com.zhen22.base.R.string.icon_warning), "以经是第一个了");
        }
    }

    @Override
    protected void showData(AudioDetailBean data) {

    }

    /**
     * Fills in the cover, title, creation date and duration of the current chapter. It then builds
     * a blurred copy of the cover off the main thread for the background and starts the cover
     * turning.
     */
    private void showChapter(AudioDetailBean.AudioChapter chapter){
        Glide.with(this).load(chapter.audio_icon).into((ImageView) findViewById(R.id.ivCover));
        ((TextView)findViewById(R.id.tvTitle)).setText(chapter.chapter_name_label);
        if(StringUtil.isNotBlank(chapter.add_time)){
            Date date = new Date();
            // add_time holds epoch seconds, so it is scaled to milliseconds; a non-numeric value
            // throws here.
            date.setTime(Long.parseLong(chapter.add_time) * 1000);
            ((TextView)findViewById(R.id.tvCrateTime)).setText(JobUtils.getDateString(date));
        }
        ((TextView)findViewById(R.id.tvDuration)).setText(chapter.totaltime_label);
        // Clearing the tracked disposables first means a slower blur for an earlier chapter cannot
        // overwrite the newer background.
        getCompositeDisposable().clear();
        addDisposable(Observable.just("")
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map((s)->{
                    return FastBlurUtil.GetUrlBitmap(chapter.audio_icon, 10);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((bitmap)->setCoverBackground(bitmap)));
        startRotation();
    }

    private void setCoverBackground(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        findViewById(R.id.cl).setBackground(drawable);
    }

    /**
     * A paused animator still counts as started, so resume continues from its current angle
     * instead of restarting at 0.
     */
    private void startRotation() {
        if(coverRotator.isStarted()){
            coverRotator.resume();
        }else {
            coverRotator.start();
        }
    }

    /**
     * Pausing keeps the angle, so startRotation can resume from it.
     */
    private void pauseRotation(){
        if(coverRotator.isRunning()) {
            coverRotator.pause();
        }
    }

    @Override
    public int setBaseView() {
        return R.layout.activity_class_audio_play;
    }

    /**
     * MusicManager outlives this screen. The listener and progress task are removed and the cover
     * rotation is cancelled, so no callback reaches destroyed views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        coverRotator.cancel();
        progressTimer.removeUpdateProgressTask();
        MusicManager.getInstance().removePlayerEventListener(playerListener);
    }

    /**
     * Bridges player callbacks to this screen's views. It is registered in bindPlayer and removed
     * in onDestroy.
     */
    class PlayerListener implements OnPlayerEventListener{

        @Override
        public void onMusicSwitch(SongInfo songInfo) {
        }

        @Override
        public void onPlayerStart() {
            // Example: index 2 with five chapters titles the page "3/5" after the prefix.
            int nowPlayingIndex = MusicManager.getInstance().getNowPlayingIndex();
            MySongInfo nowPlayingSongInfo = (MySongInfo) MusicManager.getInstance().getNowPlayingSongInfo();
            ((ImageView)findViewById(R.id.ivPlay)).setImageResource(R.drawable.icon_audio_pause);
            navigationView.setTextTitle("正在播放 "+ (nowPlayingIndex + 1) + "/" + chapters.size());
            progressTimer.startToUpdateProgress();
            showChapter(nowPlayingSongInfo.getAudioChapter());
            // The dialog highlights the playing row using the same index.
            chapterDialog.setCurrentPlayPosition(nowPlayingIndex);
        }

        /**
         * Pause is the only event that swaps back to the play icon. Stop, completion and error
         * only halt the rotation and the timer.
         */
        @Override
        public void onPlayerPause() {
            ((ImageView)findViewById(R.id.ivPlay)).setImageResource(R.drawable.icon_play_audio);
            pauseRotation();
            progressTimer.stopToUpdateProgress();
        }

        @Override
        public void onPlayerStop() {
            pauseRotation();
            progressTimer.stopToUpdateProgress();
        }

        @Override
        public void onPlayCompletion(SongInfo songInfo) {
            pauseRotation();
            progressTimer.stopToUpdateProgress();
        }

        @Override
        public void onBuffering() {
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            pauseRotation();
            progressTimer.stopToUpdateProgress();
        }
    }
}
