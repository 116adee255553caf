/*
 * Read-only summary of one recruitment page in a message list; id identifies the page and
 * create_time stays an unparsed string.
 */
package com.eldelio.model.recruit;

/**
 * 有留言的招聘页面，message 为是否有未读留言
 */
public class MsgShopModel {
    private String id;
    private String title;
    private String create_time;
    private boolean message;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public boolean isMessage() {
        return message;
    }
}
