/*
 * Holds one page of case entries with paging fields; ActivitysCaseFragmentAdapter shows each
 * entry's image_url, title and shop_title and opens its product_url on tap.
 */
package com.eldelio.activity.regist.resistadapter;

import java.io.Serializable;
import java.util.List;

public class ActivitysCaseContentBean implements Serializable {
    public int status;
    public int count;
    public String next;
    public String previous;
    public List<ResultsBean> results;

    public static class ResultsBean implements Serializable {
        public String id;
        public String title;
        public String shop_title;
        public String image_url;
        public String product_url;

    }
}
