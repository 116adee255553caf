/*
 * Holds one position entered for recruitment: a name, a salary range and a number, all as strings,
 * with setters so edits can be written back.
 */
package com.eldelio.model.recruit;

/**
 * 招聘职位，薪资以分为单位（字符串）
 */
public class AddJobModel {
    private String id;
    private String name;
    private String min_money;
    private String max_money;
    private String number;

    /**
     * id has no setter, so it is set only when the object is filled from outside, such as by
     * deserialization.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMin_money() {
        return min_money;
    }

    public void setMin_money(String min_money) {
        this.min_money = min_money;
    }

    public String getMax_money() {
        return max_money;
    }

    public void setMax_money(String max_money) {
        this.max_money = max_money;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
