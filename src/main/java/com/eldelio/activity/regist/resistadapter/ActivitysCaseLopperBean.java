/*
 * Holds a status code and an unpaged list of entries with the same fields as
 * ActivitysCaseContentBean.ResultsBean; unlike that type, it is not Serializable.
 */
package com.eldelio.activity.regist.resistadapter;

import java.util.List;

public class ActivitysCaseLopperBean {

    public int status;
    public List<DetailBean> detail;

    public static class DetailBean {
        public String id;
        public String title;
        public String shop_title;
        public String image_url;
        public String product_url;

    }
}
