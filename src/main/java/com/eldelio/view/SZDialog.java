/*
 * Builds a confirmation dialog with a title, a message and up to two buttons. The Builder setters
 * only record values and return the builder for chaining. create inflates the layout, fills it,
 * wires the buttons and returns the dialog without showing it. Each create call builds a new
 * dialog from the builder's current values.
 */
package com.eldelio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;

/**
 * 带标题、内容和两个按钮的提示框，用 Builder 创建
 */
public class SZDialog extends Dialog {

    public SZDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Null text hides the button; a null listener leaves a visible button that does nothing
         * when tapped.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 按钮被点击时把对话框和 BUTTON_POSITIVE / BUTTON_NEGATIVE 交给对应的监听，
         * 是否关闭对话框由监听决定
         */
        public SZDialog create() {
            // The final local lets the click handlers pass this same dialog to the listeners.
            final SZDialog dialog = new SZDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_sz, null);
            dialog.setContentView(layout);
            // Full screen width, with the height following the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView tv_sz_dialog_title = (TextView) layout.findViewById(R.id.tv_sz_dialog_title);
            TextView tv_sz_dialog_message = (TextView) layout.findViewById(R.id.tv_sz_dialog_message);
            TextView tv_sz_dialog_positive = (TextView) layout.findViewById(R.id.tv_sz_dialog_positive);
            TextView tv_sz_dialog_negative = (TextView) layout.findViewById(R.id.tv_sz_dialog_negative);

            // A null title or message leaves that view empty rather than hidden.
            tv_sz_dialog_title.setText(title);
            tv_sz_dialog_message.setText(message);

            // The button shows whenever text was given, even an empty string.
            if (positiveButtonText != null) {
                tv_sz_dialog_positive.setText(positiveButtonText);
                tv_sz_dialog_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else {
                tv_sz_dialog_positive.setVisibility(View.GONE);
            }

            if (negativeButtonText != null) {
                tv_sz_dialog_negative.setText(negativeButtonText);
                tv_sz_dialog_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            } else {
                tv_sz_dialog_negative.setVisibility(View.GONE);
            }
            // The caller decides when to show the dialog.
            return dialog;
        }
    }
}
