/*
 * Course detail screen. It reads the audio_id extra, fetches the course for the saved user id
 * through doRequest, and renders a header plus two tabs: description and chapter list. A Lottie
 * play button mirrors the shared MusicManager state through the OnPlayerEventListener callbacks.
 * While something is playing or paused, that button opens ClassAudioPlayActivity with a
 * shared-element transition. The screen also re-fetches the detail when a successful PayEvent
 * arrives on EventBus, and opens a share dialog from share info fetched on demand.
 */
package dy.activity.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.zenroro.xiaomei.xm.R;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.manager.OnPlayerEventListener;
import com.lzx.starrysky.model.SongInfo;

import dy.activity.MyBaseActivity;
import dy.api.Api;
import dy.bean.JobResponse;
import dy.bean.ShareList;
import dy.share.ShareDialog;
import dy.util.SharedPreferenceUtil;
import dy.util.ViewUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassDetailActivity extends MyBaseActivity<AudioDetailBean> implements OnPlayerEventListener {

    private String audioId;

    private LottieAnimationView lottieView;

    public static void startActivity(Context context, String audioId){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ClassDetailActivity.class);
        intent.putExtra("audio_id", audioId);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // Registered here and unregistered in onDestroy, so PayEvents are received for the whole
        // life of the screen.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The play button is a Lottie animation that runs only while audio plays.
        lottieView = findViewById(R.id.ivPlay);
        if(MusicManager.getInstance().isPlaying()){
            startAnimation();
        }else {
            // When nothing is playing, the animation is held on a fixed frame.
            lottieView.setFrame(3);
        }
    }

    private void startAnimation(){
        // These guards stop repeated start events from restarting the animation, and stop events
        // from pausing one that is not running.
        if(!lottieView.isAnimating()){
            lottieView.playAnimation();
        }
    }

    private void stopAnimation(){
        if(lottieView.isAnimating()){
            lottieView.pauseAnimation();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // This screen listens to the same player singleton as the player screen, so it reacts to
        // playback controlled from there.
        MusicManager.getInstance().addPlayerEventListener(this);
        findViewById(R.id.ivPlay).setOnClickListener(this::onPlayClick);
        findViewById(R.id.ivShare).setOnClickListener(this::onShareClick);
    }

    private void onPlayClick(View v){
        // The player screen is opened without extras, so it rebuilds its chapter list from the
        // current MusicManager play list. When nothing is playing or paused, the click is ignored.
        if(MusicManager.getInstance().isPlaying() || MusicManager.getInstance().isPaused()){
            Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    new Pair<View, String>(v, ViewCompat.getTransitionName(v))).toBundle();
            ActivityCompat.startActivity(ClassDetailActivity.this, new Intent(ClassDetailActivity.this, ClassAudioPlayActivity.class), options);
        }
    }

    private void onShareClick(View v){
        // Requests WeChat share info for this course. Errors go to onShareError, which ignores
        // them.
        Api.getInstance().getAudioApi().getAudioShareInfo("audio", "wechat", audioId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showShareDialog, ClassDetailActivity::onShareError);
    }

    private static void onShareError(Throwable t){

    }

    private void showShareDialog(JobResponse response){
            // Only a success value of 1 opens the dialog, and the response list must then be a
            // ShareList.
            if(response.getSuccess() == 1){
                ShareDialog.getDialog(ClassDetailActivity.this, (ShareList) response.getList()).show();
            }
    }

    @Override
    public void initData() {
        super.initData();
        audioId = getIntent().getStringExtra("audio_id");
    }

    @Subscribe
    public void onEventMainThread(PayEvent event){
        if(event.success == 1){
            addDisposable(doRequest().observeOn(AndroidSchedulers.mainThread()).subscribe(res -> showData(res.getList()), e -> {}));
        }
    }

    @Override
    public Observable<JobResponse<AudioDetailBean>> doRequest() {
        // audioId is set in initData, so this must run after it. The user id is read from shared
        // preferences.
        String uid = SharedPreferenceUtil.getInfoString(this, "userId");
        return Api.getInstance().getAudioDetail(uid, audioId);
    }

    /**
     * Example header: audio_count "12" and audio_times "3h" show as "12 · 3h".
     */
    @Override
    protected void showData(AudioDetailBean data){
        ((TextView)findViewById(R.id.tvTitle)).setText(data.audio.name);
        ((TextView)findViewById(R.id.tvTime)).setText(data.audio.audio_count + " · " + data.audio.audio_times);
        ((TextView)findViewById(R.id.tvStudyNum)).setText(data.audio.playtimes_label);
        Glide.with(this).load(data.audio.icon_url).into((ImageView) findViewById(R.id.ivCover));
        setupTabs(data);
    }

    /**
     * Titles and fragments are paired by index, and getCount uses the titles list, so both lists
     * must keep the same length. Each call builds new fragments and a new adapter.
     */
    private void setupTabs(AudioDetailBean data){
        List<String> titles = new ArrayList<>();
        titles.add("课程简介");
        titles.add("课程目录");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ClassIntroduceFragment.newInstance(data.audio));
        // The chapter list must be an ArrayList at runtime for this cast to work.
        fragments.add(ClassListFragment.newInstance((ArrayList<AudioDetailBean.AudioChapter>) data.audio_chapters));
        TabLayout tabLayout = findViewById(R.id.tab);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return titles.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager, once the tabs exist.
        ViewUtil.setIndicatorWidth(tabLayout);
    }

    @Override
    public int setBaseView() {
        return R.layout.activity_class_detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also detaches from EventBus and the player, so neither calls into the finished screen.
        stopAnimation();
        EventBus.getDefault().unregister(this);
        MusicManager.getInstance().removePlayerEventListener(this);
    }

    @Override
    public void onMusicSwitch(SongInfo songInfo) {

    }

    @Override
    public void onPlayerStart() {
        startAnimation();
    }

    @Override
    public void onPlayerPause() {
        stopAnimation();
    }

    @Override
    public void onPlayerStop() {
        stopAnimation();
    }

    @Override
    public void onPlayCompletion(SongInfo songInfo) {

    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        stopAnimation();
    }
}
