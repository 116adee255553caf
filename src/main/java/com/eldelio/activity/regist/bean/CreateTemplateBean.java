/*
 * Collects the values for an activity built from a template. Every field is a String, including
 * numbers such as price, number and unreal_num, and there is no id field, only update_id.
 */
package com.eldelio.activity.regist.bean;

import java.io.Serializable;

public class CreateTemplateBean implements Serializable {
    public String template;
    public String title;
    public String start_time;
    public String end_time;
    public String shop_title;
    public String shop_store_address;
    public String shop_store_city;
    public String image;
    public String image_name;
    public String music;
    public String one_name;
    public String two_name;
    public String one_phone;
    public String two_phone;
    public String detail;
    public String number;
    public String unreal_num;
    public String price;
    public String qrcode_image_url;
    public String qrcode_image_name;
    public String update_id;
}
