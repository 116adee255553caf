/*
 * Holds one event in sign-up management: title, image, counts, a start and end time, and two flags
 * for whether it has begun and whether it has ended. Every field has a setter and the class is
 * Serializable, so the whole event can be built up and passed as one value.
 */
package com.eldelio.model.toke.sign;

import java.io.Serializable;

/**
 * 报名管理里的活动
 */
public class TokeSignProject implements Serializable {

    private String id;
    private String title;
    private String image_url;
    private int sale;
    private int unreal_num;
    private int inventory;
    /**
     * is_begined and is_expired are kept apart from start_time and end_time; nothing here derives
     * the flags from the times, so each must be set on its own.
     */
    private boolean is_begined;
    private boolean is_expired;
    /**
     * start_time and end_time are unparsed strings; any ordering or date check is left to the
     * caller.
     */
    private String start_time;
    private String end_time;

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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public int getUnreal_num() {
        return unreal_num;
    }

    public void setUnreal_num(int unreal_num) {
        this.unreal_num = unreal_num;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public boolean is_begined() {
        return is_begined;
    }

    public void setIs_begined(boolean is_begined) {
        this.is_begined = is_begined;
    }

    public boolean is_expired() {
        return is_expired;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
