/*
 * Holds one page of sign-ups plus the activity-wide apply_number, command and product_title.
 * Unlike the other list beans it is not Serializable, so it cannot be passed as a Serializable
 * extra.
 */
package com.eldelio.activity.regist.bean;

import java.util.List;

public class EnrollManagerBean {

    public int status;
    public int count;
    public String next;
    public int apply_number;
    public String command;
    public String product_title;
    public List<ResultsBean> results;

    public static class ResultsBean {
        public String id;
        public String comment;
        public String create_time;
        public int apply_number;
        public boolean sign;
        public String name;
        public String phone;
        public String command;
        public String people_url;
    }
}
