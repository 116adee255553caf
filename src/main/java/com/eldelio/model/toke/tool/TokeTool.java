/*
 * Holds five String values and one int type code, each read and written through a plain getter and
 * setter.
 */
package com.eldelio.model.toke.tool;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so any field change alters the derived stream
 * identifier.
 */
public class TokeTool implements Serializable {

    private String title;
    private String image;
    private String tools_type_display;
    private String image_url;
    /**
     * tools_type and tools_type_display are set separately; nothing keeps the text in step with
     * the number, which reads 0 until set.
     */
    private int tools_type;
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTools_type_display() {
        return tools_type_display;
    }

    public void setTools_type_display(String tools_type_display) {
        this.tools_type_display = tools_type_display;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getTools_type() {
        return tools_type;
    }

    public void setTools_type(int tools_type) {
        this.tools_type = tools_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
