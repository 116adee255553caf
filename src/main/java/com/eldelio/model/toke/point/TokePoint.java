/*
 * Holds every field of one points product and lets each be set, so one object can be filled field
 * by field before use. It carries a title, two image fields, content with its preview html and
 * preview url, points and inventory as ints, and shelve as an on or off flag, and is Serializable
 * so it can be passed whole.
 */
package com.eldelio.model.toke.point;

import java.io.Serializable;

/**
 * 积分商品（积分库、兑换管理、积分商品创建/编辑）
 */
public class TokePoint implements Serializable {

    private String id;
    private String title;
    /**
     * image and image_url are separate fields; setting one leaves the other unchanged, so both
     * must be updated together when the picture changes.
     */
    private String image;
    private String image_url;
    /**
     * points and inventory are plain ints with no bounds check, so negative values are stored as
     * given.
     */
    private int points;
    private int inventory;
    private boolean shelve;
    private String content;
    private String preview_url;
    private String preview_html;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public boolean isShelve() {
        return shelve;
    }

    public void setShelve(boolean shelve) {
        this.shelve = shelve;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getPreview_html() {
        return preview_html;
    }

    public void setPreview_html(String preview_html) {
        this.preview_html = preview_html;
    }
}
