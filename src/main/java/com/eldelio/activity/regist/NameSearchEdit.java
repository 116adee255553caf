/*
 * Plain EditText subclass that passes the three standard view constructors straight to the parent
 * and adds no behaviour, so it can be declared in XML layouts by its class name.
 */
package com.eldelio.activity.regist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 按姓名搜索报名人员的输入框，调用者监听文字变化去搜索
 */
public class NameSearchEdit extends EditText {

    public NameSearchEdit(Context context) {
        super(context);
    }

    public NameSearchEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameSearchEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
