/*
 * Wraps a status code and one activity's detail. DetailBean has the same fields as
 * ActivitysListBean.ResultsBean except real_number, while TemplateUpdateBean.DetailBean has
 * real_number but no product_detail_ad_url, so the two detail types are not interchangeable.
 */
package com.eldelio.activity.regist.bean;

import java.io.Serializable;

public class TemplateLookBean implements Serializable {

    public int status;
    public DetailBean detail;

    public static class DetailBean implements Serializable {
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
        public boolean shelve;
        public int apply_number;
        public int attention;
        /**
         * Kept as an int here, whereas CreateTemplateBean holds unreal_num as a String, so values
         * copied into a create request need converting.
         */
        public int unreal_num;

    }


}
