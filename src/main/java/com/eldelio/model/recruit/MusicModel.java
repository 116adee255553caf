/*
 * One background track with its id, title and path_url; ispress is the only field that can change,
 * flipped through setIspress as playback changes.
 */
package com.eldelio.model.recruit;

/**
 * 背景音乐，ispress 为是否正在播放
 */
public class MusicModel {
    private String id;
    private String title;
    private String path_url;
    private boolean ispress;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath_url() {
        return path_url;
    }

    public boolean isIspress() {
        return ispress;
    }

    public void setIspress(boolean ispress) {
        this.ispress = ispress;
    }
}
