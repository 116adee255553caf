/*
 * One tile of the tool grid: code, display name and image address, each settable. Nothing here
 * checks code, so an unknown or null code passes through unchanged to whatever reads it.
 */
package com.eldelio.model.toke;

/**
 * 首页工具格子：code决定点击后进入哪个工具
 */
public class TokeHome {

    private String code;
    private String name;
    private String image_url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
