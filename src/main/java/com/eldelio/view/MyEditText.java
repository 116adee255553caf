/*
 * A LinearLayout that inflates an edit box and a counter label, and holds the edit box to a
 * weighted length limit. A TextWatcher runs after each edit. It deletes characters until
 * calculateLength fits maxNumber, puts the cursor back and updates the label with the remaining
 * count. Characters with codes 1 to 126 weigh half and all others weigh one, and the total is
 * rounded, so the default limit of 30 allows 60 ASCII characters or 30 Chinese ones. The setters
 * pass hint and text to the edit box, and getContent returns its text trimmed.
 */
package com.eldelio.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xuemeiplayer.R;

/**
 * 计算字数长度功能
 */
public class MyEditText extends LinearLayout {

    //编辑文本框
    private EditText mEditText = null;

    //显示最大文本长度
    private TextView mTextView = null;

    //最大文本长度
    private int maxNumber = 30;

    /**
     * This constructor inflates nothing and leaves mEditText and mTextView null, so the setters
     * below depend on the AttributeSet constructor.
     */
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(final Context context, AttributeSet attrs) {
        super(context, attrs);

        //加载布局管理器
        LayoutInflater.from(context).inflate(R.layout.myedittext, this, true);

        mEditText = (EditText) findViewById(R.id.edittext);
        // mTextWatcher is non-null here because field initializers run right after super()
        // returns, before the rest of this body.
        mEditText.addTextChangedListener(mTextWatcher);
        mTextView = (TextView) findViewById(R.id.textview);



    }

    /**
     * 自定义文本编辑器内容改变监听器
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Trims backwards from the cursor (from the end once the cursor reaches the start) until
        // the weighted length fits maxNumber, so text pasted mid-string loses its own last
        // characters rather than the tail.
        @Override
        public void afterTextChanged(Editable s) {
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            // 先去掉监听器，否则会出现栈溢出
            mEditText.removeTextChangedListener(mTextWatcher);

            // Example with maxNumber 2 and the cursor at 5 in "abcde": the weight 2.5 rounds to 3,
            // so index 4 is deleted, which leaves "abcd" at weight 2 with the cursor at 4.
            while (calculateLength(s.toString()) > maxNumber) { // 当输入字符个数超过限制的大小时，进行截断操作
                if (editStart <= 0) {
                    editStart = s.length();
                    editEnd = editStart;
                }
                //删除光标前的字符
                s.delete(editStart-1, editEnd);
                editStart--;
                editEnd--;
            }
            mEditText.setSelection(editStart);
            // 恢复监听器
            mEditText.addTextChangedListener(mTextWatcher);
            //设置剩余可用的文本数量
            setLeftCount();
        }
    };

    /**
     * 设置最大文本长度
     */
    public void setCharMaxNumber(int count) {
        maxNumber = count;
        mTextView.setText(String.valueOf(count));
        // Existing text is not trimmed here. The label shows maxNumber minus the current weight,
        // which is negative if the text already exceeds the new limit, until the next edit trims
        // it.
        setLeftCount();
    }

    /**
     * 设置编辑文本提示信息
     */
    public void setHintContent(String mess) {
        mEditText.setHint(mess);
    }

    /**
     * 设置编辑文本内容
     */
    public void setContent(String content) {
        // Null or empty content leaves the current text as it is rather than clearing it. setText
        // also fires the watcher, which trims overlong content.
        if (!TextUtils.isEmpty(content)) {
            mEditText.setText(content);
            // 定位光标到后边
            mEditText.setSelection(mEditText.length());
        }
    }

    /**
     * 获取文本内容
     */
    public String getContent() {
        // Leading and trailing whitespace is dropped, so the result can be shorter than what the
        // counter measured.
        return mEditText.getText().toString().trim();
    }

    /**
     * 暴露文字编辑框
     */
    public EditText getEditText(){
        return mEditText;
    }

    /**
     * 计算内容长度,ASCII字符算半个,其他字符算一个
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int code = c.charAt(i);
            // Codes 0 and 127 fall to the else branch and count as one. Math.round rounds halves
            // up, so "abc" (1.5) counts as 2.
            if (code > 0 && code < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * 设置剩余输入的文本数
     */
    private void setLeftCount() {
        // Example: with a limit of 30, the text "ab中" weighs 2, so the label shows 28.
        mTextView.setText(String.valueOf(maxNumber - getInputCount()));
    }

    /**
     * 获取输入的数量
     */
    private long getInputCount() {
        return calculateLength(mEditText.getText().toString());
    }
}
