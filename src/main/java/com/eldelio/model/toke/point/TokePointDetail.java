/*
 * Settable record of one points change: when it happened, a display text for how the points came
 * in, a title, and an amount. amount is a signed int, so both gains and deductions can be held,
 * and create_time stays an unparsed string.
 */
package com.eldelio.model.toke.point;

/**
 * 一个用户的积分日志条目
 */
public class TokePointDetail {

    private String create_time;
    private String get_in_type_display;
    private String title;
    private int amount;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getGet_in_type_display() {
        return get_in_type_display;
    }

    public void setGet_in_type_display(String get_in_type_display) {
        this.get_in_type_display = get_in_type_display;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
