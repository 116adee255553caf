/*
 * Same shape as the first edit event: one CreateTemplateBean field with a getter and a setter, so
 * the separate class type marks which edit step sent it.
 */
package com.eldelio.activity.regist;

import com.eldelio.activity.regist.bean.CreateTemplateBean;

public class TemplateEdit2Event {
    private CreateTemplateBean message;

    public TemplateEdit2Event(CreateTemplateBean message) {
        this.message = message;
    }

    public CreateTemplateBean getMessage() {
        return message;
    }

    public void setMessage(CreateTemplateBean message) {
        this.message = message;
    }
}
