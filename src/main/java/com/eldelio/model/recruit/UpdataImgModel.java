/*
 * All three fields have setters, so the same object can start as a placeholder and then be filled
 * in after an upload by setting name, url and shelve to true.
 */
package com.eldelio.model.recruit;

/**
 * 上传的图片：name 为服务器文件名，url 为显示地址；shelve 为 false 时是“添加图片”占位
 */
public class UpdataImgModel {
    private String name;
    private String url;
    private boolean shelve;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShelve() {
        return shelve;
    }

    public void setShelve(boolean shelve) {
        this.shelve = shelve;
    }
}
