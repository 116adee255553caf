/*
 * Read-only record of one sign-up message: who left it, for which position name, their phone, and
 * when, with create_time kept as an unparsed string.
 */
package com.eldelio.model.recruit;

/**
 * 报名留言
 */
public class MsgDetailModel {
    private String name;
    private String position_name;
    private String phone;
    private String create_time;

    public String getName() {
        return name;
    }

    public String getPosition_name() {
        return position_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCreate_time() {
        return create_time;
    }
}
