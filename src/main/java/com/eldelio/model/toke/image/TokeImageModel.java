/*
 * A library image as two independent strings with setters; nothing links image_url to name, so
 * callers must keep the pair in step.
 */
package com.eldelio.model.toke.image;

/**
 * 素材库图片：image_url用于显示，name用于提交
 */
public class TokeImageModel {

    private String image_url;
    private String name;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
