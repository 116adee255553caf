/*
 * Settable record of one sign-up: name, phone and create_time, all strings stored exactly as set,
 * with no format check on the phone or the time.
 */
package com.eldelio.model.toke.sign;

/**
 * 活动的报名人
 */
public class TokeSignPeople {

    private String name;
    private String phone;
    private String create_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
