/*
 * Course home screen. It hosts ClassIndexFragment in its container and adds a toolbar with search,
 * back and a Lottie play button. The button animates while the shared MusicManager plays,
 * following the player callbacks. When audio is playing or paused, the button opens
 * ClassAudioPlayActivity with a shared-element transition, and the player then rebuilds its list
 * from the current play list.
 */
package dy.activity.audio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.manager.OnPlayerEventListener;
import com.lzx.starrysky.model.SongInfo;
import com.zhen22.base.R;

import dy.activity.MyBaseActivity;
import dy.bean.JobResponse;

import io.reactivex.Observable;

public class ClassIndexActivity extends MyBaseActivity implements OnPlayerEventListener {

    private LottieAnimationView lottieView;

    @Override
    public void initView() {
        super.initView();
        // The container id comes from the base library's R, while the other views use the app's R.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ClassIndexFragment.newInstance()).commit();
        lottieView = findViewById(com.zenroro.xiaomei.xm.R.id.ivPlay);
        if(MusicManager.getInstance().isPlaying()){
            startAnimation();
        }else {
            // When idle, the animation rests on a fixed frame.
            lottieView.setFrame(3);
        }
    }

    /**
     * Checks isAnimating first so that repeated start events don't restart the loop.
     */
    private void startAnimation(){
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
    public void initStausBar() {
        // The status bar is tinted with the app's theme red.
        initStatusBar(getResources().getColor(com.zenroro.xiaomei.xm.R.color.theme_red));
    }

    @Override
    public void initListener() {
        super.initListener();
        // Added here and removed in onDestroy, so player events stop reaching the screen once it
        // is gone.
        MusicManager.getInstance().addPlayerEventListener(this);
        findViewById(com.zenroro.xiaomei.xm.R.id.ivPlay).setOnClickListener(this::onPlayClick);
        findViewById(com.zenroro.xiaomei.xm.R.id.ivSearch).setOnClickListener(this::onSearchClick);
        findViewById(com.zenroro.xiaomei.xm.R.id.itBack).setOnClickListener(this::onBackClick);
    }

    private void onPlayClick(View v){
        // Clicks are ignored unless the player is playing or paused.
        if(MusicManager.getInstance().isPlaying() || MusicManager.getInstance().isPaused()){
            Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    new Pair<View, String>(v, ViewCompat.getTransitionName(v))).toBundle();
            ActivityCompat.startActivity(ClassIndexActivity.this, new Intent(ClassIndexActivity.this, ClassAudioPlayActivity.class), options);
        }
    }

    private void onSearchClick(View v){
        // Opens search in SEARCH mode.
        ClassSearchActivity.startActivity(this, ClassSearchActivity.SearchType.SEARCH);
    }

    private void onBackClick(View v){
        finish();
    }

    @Override
    public Observable<JobResponse> doRequest() {
        return null;
    }

    @Override
    public void showData(Object data) {

    }

    /**
     * Start, pause, stop and error are the only events that change the animation; buffering,
     * switches and completion leave it as it is.
     */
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
    public void onError(int errorCode, String errorMsg) {
        stopAnimation();
    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onMusicSwitch(SongInfo songInfo) {

    }

    @Override
    public void onPlayCompletion(SongInfo songInfo) {

    }

    @Override
    public int setBaseView() {
        return com.zenroro.xiaomei.xm.R.layout.activity_class_index;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAnimation();
        MusicManager.getInstance().removePlayerEventListener(this);
    }
}
