// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, 3.x Builder API), which the
// registry does not serve: up to three linked wheels (the second lists the entries of the first's choice,
// the third those of the first two), handing the chosen indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;
    private final int[] selected = new int[3];

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        textColorCenter = builder.textColorCenter;
        contentSize = builder.contentSize;
        setTitleText(builder.titleText);
        setOutSideCancelable(builder.outSideCancelable);
        if (builder.dividerColor != null) {
            setDividerColor(builder.dividerColor);
        }
        for (int i = 0; i < 3; i++) {
            final int level = i;
            pickers[i] = newWheel(false);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected[level] = newVal;
                    for (int j = level + 1; j < 3; j++) {
                        selected[j] = 0;
                    }
                    updateWheels();
                }
            });
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        updateWheels();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        updateWheels();
    }

    private List<?> entries(int level) {
        if (level == 0) {
            return options1;
        }
        if (level == 1) {
            return options2 != null && selected[0] < options2.size() ? options2.get(selected[0]) : null;
        }
        if (options3 == null || selected[0] >= options3.size()) {
            return null;
        }
        List<? extends List<?>> byFirst = options3.get(selected[0]);
        return byFirst != null && selected[1] < byFirst.size() ? byFirst.get(selected[1]) : null;
    }

    private void updateWheels() {
        for (int level = 0; level < 3; level++) {
            List<?> entries = entries(level);
            NumberPicker picker = pickers[level];
            if (entries == null || entries.isEmpty()) {
                selected[level] = 0;
                picker.setVisibility(level == 0 ? View.INVISIBLE : View.GONE);
                continue;
            }
            String[] texts = new String[entries.size()];
            for (int i = 0; i < texts.length; i++) {
                Object entry = entries.get(i);
                texts[i] = entry instanceof IPickerViewData ? ((IPickerViewData) entry).getPickerViewText() : String.valueOf(entry);
            }
            selected[level] = Math.max(0, Math.min(selected[level], texts.length - 1));
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(texts.length - 1);
            picker.setDisplayedValues(texts);
            picker.setValue(selected[level]);
            picker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null && options1 != null && !options1.isEmpty()) {
            listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private Integer dividerColor;
        private int textColorCenter = 0xFF2A2A2A;
        private int contentSize = 18;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            contentSize = sp;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
