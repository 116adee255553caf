/*
 * Holds one page of activities: a status code, a total count, next and previous page references
 * and the list of entries. Each ResultsBean is one activity, and ActivitysListAdapter reads its
 * fields to fill a row, build a share link and start other screens.
 */
package com.eldelio.activity.regist.bean;

import java.io.Serializable;
import java.util.List;

public class ActivitysListBean implements Serializable {
    public int status;
    public int count;
    public String next;
    public String previous;
    public List<ResultsBean> results;

    /**
     * Must stay Serializable because ActivitysListAdapter passes a whole entry through
     * Intent.putExtra as the data extra.
     */
    public static class ResultsBean implements Serializable{
        public String id;
        public String title;
        public String all_address;
        public String start_time;
        public String end_time;
        public String shop_title;
        public String shop_store_address;
        public String shop_store_city;
        public String image;
        public int template;
        public String image_url;
        public String music;
        public int product_time;
        public int number;
        public int real_number;
        public int unreal_num;
        public int price;
        public String music_url;
        public String music_title;
        public String one_name;
        public String two_name;
        public String one_phone;
        public String two_phone;
        public String detail;
        public String product_detail_url;
        public String product_detail_ad_url;
        public String command;
        public String qrcode_image_url;
        public String qrcode_image;
        public boolean apply;
        public boolean transcript;
        /**
         * True when the activity is listed; the adapter allows sharing only then.
         */
        public boolean shelve;
        public int apply_number;
        public int attention;

    }

}
