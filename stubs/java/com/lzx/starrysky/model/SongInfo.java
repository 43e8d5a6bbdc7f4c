// Stand-in for the music player library com.lzx.starrysky: SongInfo, one song of the play list.
package com.lzx.starrysky.model;

/**
 * Unlike the library's SongInfo, the song name, artist and cover have setters here but no getters.
 */
public class SongInfo {

    private String songId;
    private String songUrl;
    private long duration;
    private String songName;
    private String artist;
    private String songCover;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setSongCover(String songCover) {
        this.songCover = songCover;
    }
}
