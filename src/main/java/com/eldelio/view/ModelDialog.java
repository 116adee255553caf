/*
 * Shows a full-width preview dialog with an image loaded from a URL, plus two buttons that forward
 * clicks to the caller's listeners. The setters only store values. onCreate runs when the dialog
 * is first shown and applies the text and image once. The click handlers read the listener fields
 * at click time.
 */
package com.eldelio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.utils.ImageUtils.ImageUtil;

/**
 * 模板预览弹框：显示模板的预览图，带“确定”“取消”两个按钮
 */
public class ModelDialog extends Dialog {

    private ImageView iv_model_dialog_preview;
    private TextView tv_model_dialog_yes, tv_model_dialog_no;
    /**
     * 预览图地址
     */
    private String imageUrl;
    private String yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public ModelDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    /**
     * 文字、图片和监听在这里设置一次，所以要在 show() 之前调用各个 set 方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_model);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv_model_dialog_preview = (ImageView) findViewById(R.id.iv_model_dialog_preview);
        tv_model_dialog_yes = (TextView) findViewById(R.id.tv_model_dialog_yes);
        tv_model_dialog_no = (TextView) findViewById(R.id.tv_model_dialog_no);

        // Null or empty text keeps the button's text from the layout.
        if (!TextUtils.isEmpty(yesStr)) {
            tv_model_dialog_yes.setText(yesStr);
        }
        if (!TextUtils.isEmpty(noStr)) {
            tv_model_dialog_no.setText(noStr);
        }
        // The image URL is read only here, so a later setMessage does not change a dialog already
        // created.
        ImageUtil.getInstance().showImage(getContext(), imageUrl, iv_model_dialog_preview);

        tv_model_dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are looked up on each click, so setting one after show still takes
                // effect, unlike the text; the dialog itself is not dismissed here.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        tv_model_dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * 设置预览图地址
     */
    public void setMessage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 设置确定按钮的文字（为空则用默认文字）和点击监听
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        this.yesStr = str;
        this.yesOnclickListener = onYesOnclickListener;
    }

    /**
     * 设置取消按钮的文字（为空则用默认文字）和点击监听
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        this.noStr = str;
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * The dialog stays open unless the callback dismisses it.
     */
    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
