/*
 * Holds fifteen String values in private fields, each read and written only through its own public
 * getter and setter, with no checks, no conversion and no value derived from another.
 */
package com.eldelio.model.toke;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the runtime derives one from the class
 * shape; adding, removing or retyping a field changes it, and older serialized instances then fail
 * to load.
 */
public class TokeShop implements Serializable{

    /**
     * Every field starts null and stays null until its setter runs, since no constructor or
     * initializer assigns them.
     */
    private String preview_url;
    private String preview_html;
    private String bg_image;
    private String bg_url;
    /**
     * id is text here, unlike the int id in ExchangeUser and ToolCut, so moving ids between them
     * needs a conversion.
     */
    private String id;
    private String shop_success;
    private String address;
    private String shop_edit;
    private String image_url;
    private String image;
    private String content;
    private String shop_preview;
    private String title;
    private String point_setting;
    private String shop_url;

    /**
     * Accessor names keep the fields' underscores, so JavaBeans introspection reports properties
     * such as preview_url; renaming a getter or setter renames that property.
     */
    public String getPreview_url() {
        return preview_url;
    }

    /**
     * Setters store the argument as given, null or empty string included; nothing checks format or
     * length.
     */
    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getPreview_html() {
        return preview_html;
    }

    public void setPreview_html(String preview_html) {
        this.preview_html = preview_html;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShop_success() {
        return shop_success;
    }

    public void setShop_success(String shop_success) {
        this.shop_success = shop_success;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShop_edit() {
        return shop_edit;
    }

    public void setShop_edit(String shop_edit) {
        this.shop_edit = shop_edit;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShop_preview() {
        return shop_preview;
    }

    public void setShop_preview(String shop_preview) {
        this.shop_preview = shop_preview;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoint_setting() {
        return point_setting;
    }

    public void setPoint_setting(String point_setting) {
        this.point_setting = point_setting;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }
}
