/*
 * Read-only pair of a title and its create_time string, with nothing parsed.
 */
package com.eldelio.model.recruit;

/**
 * 员工转发记录
 */
public class MsgStaffDetailModel {
    private String create_time;
    private String title;

    public String getCreate_time() {
        return create_time;
    }

    public String getTitle() {
        return title;
    }
}
