/*
 * Holds the templates offered for selection; each entry's id is an int, while the activity beans
 * store id as a String.
 */
package com.eldelio.activity.regist.bean;

import java.io.Serializable;
import java.util.List;

public class SelectTemplateBean implements Serializable {

    public int status;
    public int count;
    public List<ResultsBean> results;

    public static class ResultsBean implements Serializable {
        public int id;
        public String image_url;
        public String preview_image_url;
        public String name;
        public int template;

    }
}
