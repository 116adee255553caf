/*
 * A RichEditor subclass that adds no behaviour of its own; its three constructors pass straight to
 * RichEditor, so layouts can inflate it under its own class name.
 */
package com.eldelio.view.rich;

import android.content.Context;
import android.util.AttributeSet;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 4.4及以下系统使用的富文本编辑器（布局*_19中使用），接口与RichEditor相同
 */
public class NewRichText extends RichEditor {

    public NewRichText(Context context) {
        super(context);
    }

    public NewRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewRichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
