/*
 * Wraps a single CreateTemplateBean as an event payload. The constructor stores whatever reference
 * it is given, and the setter can replace it.
 */
package com.eldelio.activity.regist;

import com.eldelio.activity.regist.bean.CreateTemplateBean;

public class TemplateEdit1Event {
    private CreateTemplateBean message;

    public TemplateEdit1Event(CreateTemplateBean message) {
        this.message = message;
    }

    public CreateTemplateBean getMessage() {
        return message;
    }

    public void setMessage(CreateTemplateBean message) {
        this.message = message;
    }
}
