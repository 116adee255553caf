/*
 * Carries one recruitment page as a whole: title, description, images, logo, template, background
 * music, two contacts with phones, two addresses, a QR image, welfare text and its list of
 * positions. Because it and its nested Position both implement Serializable, the whole page,
 * positions included, can be passed as one value. Every field except shelve is read-only here, so
 * the object keeps what it was filled with.
 */
package com.eldelio.model.recruit;

import java.io.Serializable;
import java.util.List;

/**
 * 招聘页面（机构、职位、联系人、地址、描述），作为 Intent 参数传递
 */
public class JobModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable across builds while the fields
     * stay compatible; changing it makes older serialized copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String view_count;
    private String create_time;
    private String top_image_url;
    private String display_url;
    private String preview_url;
    private String desc;
    private String logo;
    private String logo_url;
    private String template;
    private String template_name;
    private String music;
    private String music_name;
    private String music_url;
    private String ad_string;
    private String image;
    /**
     * image_url is an array while image is a single string; the two are separate fields and
     * nothing here keeps them in step.
     */
    private String[] image_url;
    private String welfare;
    private String phone_master;
    private String name_master;
    private String phone_slave;
    private String name_slave;
    private String qr_image;
    private String qr_image_url;
    private String address_master;
    private String address_slave;
    private String content;
    /**
     * shelve is the only field of the page with a setter, so it is the one value callers can
     * change on an object they received.
     */
    private boolean shelve;
    private List<Position> position;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getView_count() {
        return view_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTop_image_url() {
        return top_image_url;
    }

    public String getDisplay_url() {
        return display_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getTemplate() {
        return template;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public String getMusic() {
        return music;
    }

    public String getMusic_name() {
        return music_name;
    }

    public String getMusic_url() {
        return music_url;
    }

    public String getAd_string() {
        return ad_string;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the array itself, not a copy, so writing into it changes this object.
     */
    public String[] getImage_url() {
        return image_url;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getPhone_master() {
        return phone_master;
    }

    public String getName_master() {
        return name_master;
    }

    public String getPhone_slave() {
        return phone_slave;
    }

    public String getName_slave() {
        return name_slave;
    }

    public String getQr_image() {
        return qr_image;
    }

    public String getQr_image_url() {
        return qr_image_url;
    }

    public String getAddress_master() {
        return address_master;
    }

    public String getAddress_slave() {
        return address_slave;
    }

    public String getContent() {
        return content;
    }

    public boolean isShelve() {
        return shelve;
    }

    public void setShelve(boolean shelve) {
        this.shelve = shelve;
    }

    public List<Position> getPosition() {
        return position;
    }

    /**
     * 招聘页面中的职位，薪资以分为单位
     */
    public static class Position implements Serializable {
        /**
         * Position needs its own Serializable and serialVersionUID because serializing a JobModel
         * also writes every Position in its list.
         */
        private static final long serialVersionUID = 1L;

        private String name;
        /**
         * Unlike AddJobModel, the salaries are ints here, so moving values between the two classes
         * needs parsing or formatting.
         */
        private int min_money;
        private int max_money;
        private String number;

        public String getName() {
            return name;
        }

        public int getMin_money() {
            return min_money;
        }

        public int getMax_money() {
            return max_money;
        }

        public String getNumber() {
            return number;
        }
    }
}
