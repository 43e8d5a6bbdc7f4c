/*
 * Adds to the StarrySky SongInfo an AudioDetailBean.AudioChapter, which is set and read through
 * its getter and setter.
 */
package dy.activity.audio;

import com.lzx.starrysky.model.SongInfo;

public class MySongInfo extends SongInfo {

    private AudioDetailBean.AudioChapter audioChapter;

    public AudioDetailBean.AudioChapter getAudioChapter() {
        return audioChapter;
    }

    public void setAudioChapter(AudioDetailBean.AudioChapter audioChapter) {
        this.audioChapter = audioChapter;
    }
}
