/*
 * Holds seven String values, an int real_price and a boolean has_consume, read and written through
 * plain accessors with no checks.
 */
package com.eldelio.model.toke.tool.cut;

/**
 * Does not implement Serializable, unlike ToolCut in the same package, so it cannot be written by
 * Java object serialization.
 */
public class CutSign {

    private String last_mod_time;
    private String id;
    private String name;
    private String phone;
    /**
     * price_discount is text here but an int in ToolCut, so copying between the two needs a parse
     * or format step.
     */
    private String price_discount;
    /**
     * real_price is a primitive int: 0 when unset, with no unit or range enforced.
     */
    private int    real_price;
    private String absolute_url;
    private String slug;
    private boolean has_consume;

    /**
     * The boolean reader keeps the field name, giving isHas_consume(), which introspection reports
     * as property has_consume.
     */
    public boolean isHas_consume() {
        return has_consume;
    }

    public void setHas_consume(boolean has_consume) {
        this.has_consume = has_consume;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbsolute_url() {
        return absolute_url;
    }

    public void setAbsolute_url(String absolute_url) {
        this.absolute_url = absolute_url;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public int getReal_price() {
        return real_price;
    }

    public void setReal_price(int real_price) {
        this.real_price = real_price;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLast_mod_time() {
        return last_mod_time;
    }

    public void setLast_mod_time(String last_mod_time) {
        this.last_mod_time = last_mod_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice_discount() {
        return price_discount;
    }

    public void setPrice_discount(String price_discount) {
        this.price_discount = price_discount;
    }
}
