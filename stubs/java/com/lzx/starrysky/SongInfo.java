// Stand-in for com.lzx.starrysky.SongInfo (no registry serves it): one track to play.
package com.lzx.starrysky;

public class SongInfo {
    private String songId;
    private String songName;
    private String songUrl;
    private String songCover;

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongCover() {
        return songCover;
    }

    public void setSongCover(String songCover) {
        this.songCover = songCover;
    }

    @Override
    public String toString() {
        return "SongInfo{" + songId + ", " + songName + ", " + songUrl + "}";
    }
}
