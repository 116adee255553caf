/*
 * A background track reduced to id and title, both settable; being Serializable, it can be passed
 * whole as one value.
 */
package com.eldelio.model.toke.tool.cut;

import java.io.Serializable;

/**
 * 砍价活动背景音乐
 */
public class CutMusic implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
