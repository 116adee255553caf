/*
 * Supplies TextView rows for a WheelView from a contiguous integer range, with each row index
 * mapping to minValue plus index. WheelView registers a DataSetObserver here, asks for the count,
 * and requests real or blank rows while passing back earlier views for reuse; getTextView builds
 * and styles a view only when none is passed back.
 */
package com.eldelio.activity.regist.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 数字滚轮的适配器：第 index 项显示 minValue + index，可按 format（如 "%02d"）格式化，
 * 并在后面加上单位 label（如 " 年"）。
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    /** 文字大小(sp) */
    private static final int TEXT_SIZE = 16;
    /** 每一项上下的留白(dp) */
    private static final int ITEM_PADDING = 8;

    private Context context;
    private int minValue;
    private int maxValue;
    private String format;
    private String label;
    /**
     * Observers registered by views showing this adapter; setLabel notifies each one.
     */
    private List<DataSetObserver> datasetObservers = new LinkedList<>();

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * 设置每一项数字后面的单位
     */
    public void setLabel(String label) {
        this.label = label;
        // Each registered observer is told, so a WheelView showing this adapter drops its cached
        // row height and pooled views and redraws with the new label.
        for (DataSetObserver observer : datasetObservers) {
            observer.onChanged();
        }
    }

    @Override
    public int getItemsCount() {
        // Inclusive range: minValue 3 and maxValue 7 give 5 rows.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes yield null; WheelView asks only for indexes it has checked against
        // the count.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // With format "%02d" and minValue 1, index 0 gives "01"; a label, if set, is appended
        // after the formatted number.
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        if (label != null) {
            text = text + label;
        }
        TextView view = getTextView(convertView);
        view.setText(text);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = getTextView(convertView);
        view.setText("");
        return view;
    }

    private TextView getTextView(View convertView) {
        // A TextView passed back keeps all its earlier styling, and only its text is replaced by
        // the caller.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        // 滚轮会反复给同一个 View 换文字，TextView 换文字时要用到 LayoutParams
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        // 不用 setSingleLine：单行横向滚动的居中文字要等挂到窗口上才会滚回可见处，而滚轮的项不挂到窗口上
        view.setMaxLines(1);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        view.setTextColor(Color.parseColor("#333333"));
        // Padding is converted from dp: at density 2.0, 8 dp becomes 16 px above and below.
        int padding = (int) (ITEM_PADDING * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        datasetObservers.remove(observer);
    }
}
