/*
 * Read-only row for one employee: id, name, avatar address, and four counts. All counts are
 * strings, so totals or comparisons need parsing first, and an unset count is null.
 */
package com.eldelio.model.recruit;

/**
 * 员工及其转发统计
 */
public class MsgStaffModel {
    private String employee_id;
    private String name;
    private String image_url;
    private String count;
    private String week;
    private String month;
    private String today;

    public String getEmployee_id() {
        return employee_id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCount() {
        return count;
    }

    public String getWeek() {
        return week;
    }

    public String getMonth() {
        return month;
    }

    public String getToday() {
        return today;
    }
}
