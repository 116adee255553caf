/*
 * Holds one record of String, int and boolean values, each stored and returned unchanged by its
 * own accessor pair, with no validation and no value derived from another.
 */
package com.eldelio.model.toke.type;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so adding or removing fields changes the computed
 * identifier and earlier serialized instances then fail to load.
 */
public class TokeProject implements Serializable{

    private String id;
    private String misc_desc;
    /**
     * qr_image, qr_image_url and qr_url are three separate Strings, as are image and image_url;
     * setting one does not update the others.
     */
    private String qr_image_url;
    private String image_url;
    private String create_time;
    private String qr_image;
    /**
     * product_type and product_type_name are set independently, so nothing here keeps the name in
     * step with the type value.
     */
    private String product_type;
    private String title;
    private String image;
    private String content;
    private String shop;
    /**
     * The int fields from pre_sale to points are primitives that read 0 until set, so an unset
     * inventory or price cannot be told apart from a real 0.
     */
    private int pre_sale;
    /**
     * inventory and sale are independent values; changing one leaves the other as it is.
     */
    private int inventory;
    private int show_sale;
    private int buy_type;
    private int sale;
    private int priority;
    /**
     * price carries no unit or bound here, so a negative value is kept as given.
     */
    private int price;
    private int show_type;
    private int unreal_num;
    private int points;
    private String qr_url;
    private String product_type_name;

    private String preview_url;
    private String address;
    private String desc;
    /**
     * start_time and end_time are raw text; is_begined and is_expired are separate flags and are
     * not computed from these times in this class.
     */
    private String start_time;
    private String products_url;
    private String end_time;
    /**
     * is_begined, shelve and is_expired all read false until their setters run.
     */
    private boolean is_begined;
    private boolean shelve;
    private boolean is_expired;

    public String getProduct_type_name() {
        return product_type_name;
    }

    public void setProduct_type_name(String product_type_name) {
        this.product_type_name = product_type_name;
    }

    public String getQr_url() {
        return qr_url;
    }

    public void setQr_url(String qr_url) {
        this.qr_url = qr_url;
    }

    /**
     * These accessors sit before the field's declaration; Java resolves field names in method
     * bodies regardless of where the field is declared.
     */
    public String getPreview_html() {
        return preview_html;
    }

    public void setPreview_html(String preview_html) {
        this.preview_html = preview_html;
    }

    /**
     * Declared after its accessors, but reflection and default serialization treat it like any
     * other field.
     */
    private String preview_html;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMisc_desc() {
        return misc_desc;
    }

    public void setMisc_desc(String misc_desc) {
        this.misc_desc = misc_desc;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getQr_image_url() {
        return qr_image_url;
    }

    public void setQr_image_url(String qr_image_url) {
        this.qr_image_url = qr_image_url;
    }

    public String getQr_image() {
        return qr_image;
    }

    public void setQr_image(String qr_image) {
        this.qr_image = qr_image;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public int getPre_sale() {
        return pre_sale;
    }

    public void setPre_sale(int pre_sale) {
        this.pre_sale = pre_sale;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getShow_sale() {
        return show_sale;
    }

    public void setShow_sale(int show_sale) {
        this.show_sale = show_sale;
    }

    public int getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(int buy_type) {
        this.buy_type = buy_type;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getUnreal_num() {
        return unreal_num;
    }

    public void setUnreal_num(int unreal_num) {
        this.unreal_num = unreal_num;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getProducts_url() {
        return products_url;
    }

    public void setProducts_url(String products_url) {
        this.products_url = products_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Reader named after the field itself rather than with a get or is prefix; its matching setter
     * is setIs_begined.
     */
    public boolean is_begined() {
        return is_begined;
    }

    public void setIs_begined(boolean is_begined) {
        this.is_begined = is_begined;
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

    /**
     * Reader named after the field, like is_begined(); its matching setter is setIs_expired.
     */
    public boolean is_expired() {
        return is_expired;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }
}
