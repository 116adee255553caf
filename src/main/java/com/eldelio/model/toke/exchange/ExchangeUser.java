/*
 * Holds one record of ten String, two int and one boolean value, each exposed through a plain
 * getter and setter with no validation and no derived values.
 */
package com.eldelio.model.toke.exchange;

/**
 * Does not implement Serializable, unlike TokeShop, so passing an instance to Java object
 * serialization throws NotSerializableException.
 */
public class ExchangeUser {

    private String code;
    private String person_name;
    private String get_shop_title;
    private String person_phone;
    private String title;
    private String get_image_url;
    /**
     * create_time is kept as raw text; nothing here parses or orders it, so any date comparison
     * falls to the caller.
     */
    private String create_time;
    private String cash_id_url;
    private String person_address;
    private String work_id;
    /**
     * id and points are primitives, so an unset value reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int id;
    private int points;
    /**
     * valid reads false until setValid(true) runs.
     */
    private boolean valid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    /**
     * Field names that already start with get produce doubled accessor names such as
     * getGet_shop_title and getGet_image_url.
     */
    public String getGet_shop_title() {
        return get_shop_title;
    }

    public void setGet_shop_title(String get_shop_title) {
        this.get_shop_title = get_shop_title;
    }

    public String getPerson_phone() {
        return person_phone;
    }

    public void setPerson_phone(String person_phone) {
        this.person_phone = person_phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGet_image_url() {
        return get_image_url;
    }

    public void setGet_image_url(String get_image_url) {
        this.get_image_url = get_image_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCash_id_url() {
        return cash_id_url;
    }

    public void setCash_id_url(String cash_id_url) {
        this.cash_id_url = cash_id_url;
    }

    public String getPerson_address() {
        return person_address;
    }

    public void setPerson_address(String person_address) {
        this.person_address = person_address;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
