// Stand-in for ColorPicker's ColorPickerDialog (wang.relish.colorpicker), which the registry does not
// serve: a dialog with a swatch and red/green/blue sliders starting at the initial colour, an editable hex
// value when enabled, and "确定" handing the colour to the OnColorPickedListener.
package wang.relish.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.Locale;

public class ColorPickerDialog {

    public interface OnColorPickedListener {
        void onColorPicked(int pickedColor);
    }

    private final AlertDialog dialog;
    private final View swatch;
    private final SeekBar[] bars = new SeekBar[3];
    private final EditText hex;
    private int color;
    private boolean updating;

    private ColorPickerDialog(final Builder builder) {
        Context context = builder.context;
        color = builder.initColor | 0xFF000000;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        swatch = new View(context);
        root.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        for (int i = 0; i < 3; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!updating) {
                        show(Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress()));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(bars[i]);
        }
        hex = new EditText(context);
        hex.setSingleLine();
        hex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updating && s.toString().matches("#?[0-9a-fA-F]{6}")) {
                    show(Color.parseColor(s.toString().startsWith("#") ? s.toString() : "#" + s));
                }
            }
        });
        hex.setVisibility(builder.hexValueEnabled ? View.VISIBLE : View.GONE);
        root.addView(hex);
        show(color);
        dialog = new AlertDialog.Builder(context)
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.listener != null) {
                            builder.listener.onColorPicked(color);
                        }
                    }
                })
                .create();
    }

    private void show(int newColor) {
        color = newColor;
        updating = true;
        swatch.setBackgroundColor(color);
        bars[0].setProgress(Color.red(color));
        bars[1].setProgress(Color.green(color));
        bars[2].setProgress(Color.blue(color));
        String text = String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
        if (!text.equalsIgnoreCase(hex.getText().toString())) {
            hex.setText(text);
        }
        updating = false;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final int initColor;
        private boolean hexValueEnabled;
        private OnColorPickedListener listener;

        public Builder(Context context, int initColor) {
            this.context = context;
            this.initColor = initColor;
        }

        public Builder setHexValueEnabled(boolean enabled) {
            hexValueEnabled = enabled;
            return this;
        }

        public Builder setOnColorPickedListener(OnColorPickedListener listener) {
            this.listener = listener;
            return this;
        }

        public ColorPickerDialog build() {
            return new ColorPickerDialog(this);
        }
    }
}
