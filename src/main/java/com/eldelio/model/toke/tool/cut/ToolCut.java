/*
 * Holds one record of String, int and boolean values plus a nested CutMusic object, each stored
 * and returned unchanged by its own getter and setter, with no field computed from another.
 */
package com.eldelio.model.toke.tool.cut;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID; default serialization also writes music_detail, which
 * succeeds only when that field is null or holds a Serializable CutMusic instance.
 */
public class ToolCut implements Serializable{

    private String edit_url;
    private String signup_url;
    /**
     * id is an int here, while CutSign keeps its id as a String.
     */
    private int id;
    /**
     * plate0_image and plate0_image_url are separate fields; setting one leaves the other as it
     * was.
     */
    private String plate0_image;
    private String title;
    /**
     * shelve reads false until setShelve(true) runs.
     */
    private boolean shelve;
    private String plate4_desc;
    /**
     * Both activity times are raw text; this class does not evaluate whether an activity has
     * expired.
     */
    private String activity_expired_time;
    private String plate0_desc;
    private String plate0_desc_title;
    private String plate3_phone;
    private String plate1_desc;
    private String plate2_desc;
    private String plate4_title;
    private String desc;
    private String activity_created_time;
    /**
     * plate0_count, like every int field here, is 0 until its setter runs, so an unset count looks
     * the same as a real 0.
     */
    private int  plate0_count;
    private String absolute_url;
    /**
     * dse_price_min and dse_price_max are independent; setting min to 50 and max to 20 keeps both
     * exactly as given, since no ordering is checked.
     */
    private int dse_price_min;
    private int dse_time;
    private String plate2_title;
    private int dse_price_max;
    /**
     * price_discount and price_original are stored separately; nothing derives one from the other,
     * so a caller wanting the difference, say 100 minus 80 giving 20, computes it itself.
     */
    private int price_discount;
    private int price_original;
    private String plate0_image_url;
    private String preview_html;

    /**
     * The setter stores the passed CutMusic reference without copying, so later changes made to
     * that object show through getMusic_detail.
     */
    private CutMusic music_detail;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the stored reference itself, which is null until setMusic_detail runs.
     */
    public CutMusic getMusic_detail() {
        return music_detail;
    }

    public void setMusic_detail(CutMusic music_detail) {
        this.music_detail = music_detail;
    }

    public String getPreview_html() {
        return preview_html;
    }

    public void setPreview_html(String preview_html) {
        this.preview_html = preview_html;
    }

    /**
     * Accessors keep the fields' underscores, so introspection reports properties such as
     * plate0_image_url; renaming an accessor renames its property.
     */
    public String getPlate0_image_url() {
        return plate0_image_url;
    }

    public void setPlate0_image_url(String plate0_image_url) {
        this.plate0_image_url = plate0_image_url;
    }

    public int getDse_price_max() {
        return dse_price_max;
    }

    public void setDse_price_max(int dse_price_max) {
        this.dse_price_max = dse_price_max;
    }

    public String getPlate2_title() {
        return plate2_title;
    }

    public void setPlate2_title(String plate2_title) {
        this.plate2_title = plate2_title;
    }

    public int getDse_time() {
        return dse_time;
    }

    public void setDse_time(int dse_time) {
        this.dse_time = dse_time;
    }

    public int getPrice_discount() {
        return price_discount;
    }

    public void setPrice_discount(int price_discount) {
        this.price_discount = price_discount;
    }

    public int getPrice_original() {
        return price_original;
    }

    public void setPrice_original(int price_original) {
        this.price_original = price_original;
    }

    public String getPlate2_desc() {
        return plate2_desc;
    }

    public void setPlate2_desc(String plate2_desc) {
        this.plate2_desc = plate2_desc;
    }

    public String getPlate4_title() {
        return plate4_title;
    }

    public void setPlate4_title(String plate4_title) {
        this.plate4_title = plate4_title;
    }

    public String getSignup_url() {
        return signup_url;
    }

    public void setSignup_url(String signup_url) {
        this.signup_url = signup_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlate0_image() {
        return plate0_image;
    }

    public void setPlate0_image(String plate0_image) {
        this.plate0_image = plate0_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlate4_desc() {
        return plate4_desc;
    }

    public void setPlate4_desc(String plate4_desc) {
        this.plate4_desc = plate4_desc;
    }

    public String getActivity_expired_time() {
        return activity_expired_time;
    }

    public void setActivity_expired_time(String activity_expired_time) {
        this.activity_expired_time = activity_expired_time;
    }

    public String getPlate0_desc() {
        return plate0_desc;
    }

    public void setPlate0_desc(String plate0_desc) {
        this.plate0_desc = plate0_desc;
    }

    public String getPlate0_desc_title() {
        return plate0_desc_title;
    }

    public void setPlate0_desc_title(String plate0_desc_title) {
        this.plate0_desc_title = plate0_desc_title;
    }

    public String getPlate3_phone() {
        return plate3_phone;
    }

    public void setPlate3_phone(String plate3_phone) {
        this.plate3_phone = plate3_phone;
    }

    public String getPlate1_desc() {
        return plate1_desc;
    }

    public void setPlate1_desc(String plate1_desc) {
        this.plate1_desc = plate1_desc;
    }

    public int getPlate0_count() {
        return plate0_count;
    }

    public void setPlate0_count(int plate0_count) {
        this.plate0_count = plate0_count;
    }

    public String getActivity_created_time() {
        return activity_created_time;
    }

    public void setActivity_created_time(String activity_created_time) {
        this.activity_created_time = activity_created_time;
    }

    public String getAbsolute_url() {
        return absolute_url;
    }

    public void setAbsolute_url(String absolute_url) {
        this.absolute_url = absolute_url;
    }

    public int getDse_price_min() {
        return dse_price_min;
    }

    public void setDse_price_min(int dse_price_min) {
        this.dse_price_min = dse_price_min;
    }

    /**
     * Follows the boolean is-prefix form, so introspection reports a property named shelve.
     */
    public boolean isShelve() {
        return shelve;
    }

    public void setShelve(boolean shelve) {
        this.shelve = shelve;
    }

    public String getEdit_url() {
        return edit_url;
    }

    public void setEdit_url(String edit_url) {
        this.edit_url = edit_url;
    }
}
