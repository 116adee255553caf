/*
 * A third holder with the same single-CreateTemplateBean shape, kept as its own type so listeners
 * can tell this edit event apart.
 */
package com.eldelio.activity.regist;

import com.eldelio.activity.regist.bean.CreateTemplateBean;

public class TemplateEdit3Event {
    private CreateTemplateBean message;

    public TemplateEdit3Event(CreateTemplateBean message) {
        this.message = message;
    }

    public CreateTemplateBean getMessage() {
        return message;
    }

    public void setMessage(CreateTemplateBean message) {
        this.message = message;
    }
}
