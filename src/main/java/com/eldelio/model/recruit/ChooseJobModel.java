/*
 * Read-only description of one recruitment page template: its id, a template value, a display
 * name, an image address and a separate preview image address.
 */
package com.eldelio.model.recruit;

/**
 * 招聘页面模板
 */
public class ChooseJobModel {
    private String id;
    private String template;
    private String name;
    private String image_url;
    private String preview_image_url;

    public String getId() {
        return id;
    }

    public String getTemplate() {
        return template;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPreview_image_url() {
        return preview_image_url;
    }
}
