// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, 3.x Builder API), which the
// registry does not serve: wheels for year, month, day, hour, minute and second, kept inside the range
// set, starting at the date set, handing the chosen Date to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final String[] labels;
    private final boolean centerLabel;

    private TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        start = builder.startDate;
        end = builder.endDate;
        labels = builder.labels;
        centerLabel = builder.centerLabel;
        textColorCenter = builder.textColorCenter;
        contentSize = builder.contentSize;
        current = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        current.set(Calendar.MILLISECOND, 0);
        clamp();
        builder.apply(this);
        for (int i = 0; i < FIELDS.length; i++) {
            final int index = i;
            NumberPicker picker = newWheel(builder.cyclic);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    int value = FIELDS[index] == Calendar.MONTH ? newVal - 1 : newVal;
                    if (FIELDS[index] == Calendar.YEAR || FIELDS[index] == Calendar.MONTH) {
                        // keep the day inside the new month
                        int day = current.get(Calendar.DAY_OF_MONTH);
                        current.set(Calendar.DAY_OF_MONTH, 1);
                        current.set(FIELDS[index], value);
                        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    } else {
                        current.set(FIELDS[index], value);
                    }
                    clamp();
                    updateWheels();
                }
            });
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            if (centerLabel && labels[i] != null) {
                TextView label = new TextView(context);
                label.setText(labels[i]);
                wheels.addView(label);
            }
        }
        updateWheels();
    }

    private void clamp() {
        if (start != null && current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Each wheel runs over its natural range, narrowed to the range's bound while all larger fields sit on it. */
    private void updateWheels() {
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int shift = field == Calendar.MONTH ? 1 : 0;
            int min = field == Calendar.YEAR ? 1900 : current.getActualMinimum(field);
            int max = field == Calendar.YEAR ? 2100 : current.getActualMaximum(field);
            if (atStart) {
                min = Math.max(min, start.get(field));
            }
            if (atEnd) {
                max = Math.min(max, end.get(field));
            }
            NumberPicker picker = pickers[i];
            picker.setDisplayedValues(null);
            picker.setMinValue(min + shift);
            picker.setMaxValue(Math.max(min, max) + shift);
            if (!centerLabel && labels[i] != null) {
                String[] texts = new String[picker.getMaxValue() - picker.getMinValue() + 1];
                for (int v = 0; v < texts.length; v++) {
                    texts[v] = (picker.getMinValue() + v) + labels[i];
                }
                picker.setDisplayedValues(texts);
            }
            picker.setValue(current.get(field) + shift);
            atStart = atStart && current.get(field) == start.get(field);
            atEnd = atEnd && current.get(field) == end.get(field);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            listener.onTimeSelect(current.getTime(), v);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String cancelText = "取消";
        private String submitText = "确定";
        private String titleText = "";
        private Integer titleSize;
        private Integer titleColor;
        private Integer submitColor;
        private Integer cancelColor;
        private Integer titleBgColor;
        private Integer bgColor;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private boolean centerLabel = true;
        private int contentSize = 18;
        private int textColorCenter = 0xFF2A2A2A;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private String[] labels = new String[FIELDS.length];

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setContentSize(int sp) {
            contentSize = sp;
            return this;
        }

        public Builder setTitleSize(int sp) {
            titleSize = sp;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }

        void apply(BasePickerView view) {
            view.setCancelText(cancelText);
            view.setSubmitText(submitText);
            view.setTitleText(titleText);
            view.setOutSideCancelable(outSideCancelable);
            if (titleSize != null) view.setTitleSize(titleSize);
            if (titleColor != null) view.setTitleColor(titleColor);
            if (submitColor != null) view.setSubmitColor(submitColor);
            if (cancelColor != null) view.setCancelColor(cancelColor);
            if (titleBgColor != null) view.setTitleBgColor(titleBgColor);
            if (bgColor != null) view.setBgColor(bgColor);
        }
    }
}
