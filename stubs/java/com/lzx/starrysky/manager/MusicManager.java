// Stand-in for the music player library com.lzx.starrysky: MusicManager, the play list and the player.
// Plays the song URL with android.media.MediaPlayer. playMusic(list, i) makes that list the play list and
// starts song i, or keeps playing from where it is when song i is the one playing now; every change of
// state is told to each listener on the main thread.
// When the URL cannot be set up on a MediaPlayer (e.g. Robolectric's shadow without media info), the
// position is the playing time counted by the clock and the song ends after its set duration.
package com.lzx.starrysky.manager;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzx.starrysky.model.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Offers no stop, seek or volume control, which the player library's MusicManager has.
 */
public class MusicManager {

    private static final int STATE_NONE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_STOPPED = 3;

    private static MusicManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<OnPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private ArrayList<SongInfo> playList = new ArrayList<>();
    private int nowPlayingIndex = -1;
    private int state = STATE_NONE;

    private MediaPlayer player;
    private boolean prepared;

    // Playing time of the current song: time played before the current run, and when the run began (-1: not running).
    private long clockBase;
    private long clockStartedAt = -1;
    private final Runnable clockCompletion = this::onCompletion;

    public static synchronized MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
        }
        return instance;
    }

    public void playMusic(List<SongInfo> songInfos, int index) {
        if (songInfos == null || index < 0 || index >= songInfos.size()) {
            return;
        }
        boolean playingNow = isCurrMusicIsPlaying(songInfos.get(index).getSongId());
        playList = new ArrayList<>(songInfos);
        if (playingNow) {
            nowPlayingIndex = index;
        } else {
            switchTo(index);
        }
    }

    /** Resumes the paused song, or plays the current one again after it ended. */
    public void playMusic() {
        if (state == STATE_PAUSED) {
            state = STATE_PLAYING;
            if (player != null && prepared) {
                player.start();
            }
            clockStart();
            post(() -> {
                for (OnPlayerEventListener l : listeners) {
                    l.onPlayerStart();
                }
            });
        } else if (state == STATE_STOPPED && getNowPlayingSongInfo() != null) {
            switchTo(nowPlayingIndex);
        }
    }

    public void pauseMusic() {
        if (state != STATE_PLAYING) {
            return;
        }
        state = STATE_PAUSED;
        if (player != null && prepared) {
            player.pause();
        }
        clockPause();
        post(() -> {
            for (OnPlayerEventListener l : listeners) {
                l.onPlayerPause();
            }
        });
    }

    public void playMusicByIndex(int index) {
        if (index >= 0 && index < playList.size()) {
            switchTo(index);
        }
    }

    public void skipToNext() {
        if (isSkipToNextEnabled()) {
            switchTo(nowPlayingIndex + 1);
        }
    }

    public void skipToPrevious() {
        if (isSkipToPreviousEnabled()) {
            switchTo(nowPlayingIndex - 1);
        }
    }

    public boolean isSkipToNextEnabled() {
        return nowPlayingIndex >= 0 && nowPlayingIndex < playList.size() - 1;
    }

    public boolean isSkipToPreviousEnabled() {
        return nowPlayingIndex > 0 && nowPlayingIndex < playList.size();
    }

    /** Play modes are not kept: the list plays in order. */
    public void setShuffleMode(int mode) {
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isCurrMusicIsPlaying(String songId) {
        return isPlaying() && songId != null && songId.equals(getNowPlayingSongId());
    }

    public List<SongInfo> getPlayList() {
        return playList;
    }

    public int getNowPlayingIndex() {
        return nowPlayingIndex;
    }

    public SongInfo getNowPlayingSongInfo() {
        return nowPlayingIndex >= 0 && nowPlayingIndex < playList.size() ? playList.get(nowPlayingIndex) : null;
    }

    public String getNowPlayingSongId() {
        SongInfo songInfo = getNowPlayingSongInfo();
        return songInfo == null ? "" : songInfo.getSongId();
    }

    /** Milliseconds. */
    public long getPlayingPosition() {
        if (player != null) {
            return prepared ? player.getCurrentPosition() : 0;
        }
        long position = clockBase + (clockStartedAt >= 0 ? SystemClock.elapsedRealtime() - clockStartedAt : 0);
        long duration = getDuration();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /** Milliseconds: the player's, else the duration set on the song. */
    public long getDuration() {
        if (player != null && prepared && player.getDuration() > 0) {
            return player.getDuration();
        }
        SongInfo songInfo = getNowPlayingSongInfo();
        return songInfo == null ? 0 : songInfo.getDuration();
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public CopyOnWriteArrayList<OnPlayerEventListener> getPlayerEventListeners() {
        return listeners;
    }

    private void switchTo(int index) {
        nowPlayingIndex = index;
        state = STATE_PLAYING;
        final SongInfo songInfo = playList.get(index);
        clockPause();
        clockBase = 0;
        preparePlayer(songInfo.getSongUrl());
        clockStart();
        post(() -> {
            for (OnPlayerEventListener l : listeners) {
                l.onMusicSwitch(songInfo);
            }
        });
        post(() -> {
            for (OnPlayerEventListener l : listeners) {
                l.onPlayerStart();
            }
        });
    }

    /** Leaves player null when the URL cannot be set up; the clock then keeps the position. */
    private void preparePlayer(String url) {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(mp -> {
                if (mp != player) {
                    return;
                }
                prepared = true;
                if (state == STATE_PLAYING) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (mp == player) {
                    onCompletion();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (mp == player) {
                    onError(what, "MediaPlayer error " + what + "/" + extra);
                }
                return true;
            });
            player = mediaPlayer;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            mediaPlayer.release();
            player = null;
        }
    }

    private void onCompletion() {
        if (state != STATE_PLAYING) {
            return;
        }
        state = STATE_STOPPED;
        clockPause();
        final SongInfo songInfo = getNowPlayingSongInfo();
        post(() -> {
            for (OnPlayerEventListener l : listeners) {
                l.onPlayCompletion(songInfo);
            }
        });
    }

    private void onError(final int errorCode, final String errorMsg) {
        state = STATE_STOPPED;
        clockPause();
        post(() -> {
            for (OnPlayerEventListener l : listeners) {
                l.onError(errorCode, errorMsg);
            }
        });
    }

    private void clockStart() {
        clockStartedAt = SystemClock.elapsedRealtime();
        long duration = getDuration();
        if (player == null && duration > 0) {
            mainHandler.postDelayed(clockCompletion, Math.max(0, duration - clockBase));
        }
    }

    private void clockPause() {
        if (clockStartedAt >= 0) {
            clockBase += SystemClock.elapsedRealtime() - clockStartedAt;
            clockStartedAt = -1;
        }
        mainHandler.removeCallbacks(clockCompletion);
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
