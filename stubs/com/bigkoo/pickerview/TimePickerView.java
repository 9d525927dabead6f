// Stand-in for Android-PickerView 3.x TimePickerView (com.bigkoo.pickerview, not served): a bottom sheet with a
// wheel (NumberPicker) for each field setType turns on (year, month, day, hour, minute, second), kept within
// setRangDate; "确定" hands the chosen date and the view given to show(View) to the OnTimeSelectListener.
// The divider colour is that of the lines around the wheels.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private final int[] values = new int[6];
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final LinearLayout root;
    private Dialog dialog;
    private View clickView;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        for (int f = 0; f < 6; f++) {
            values[f] = date.get(FIELDS[f]);
        }
        int pad = dp(16);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = barButton("取消"), submit = barButton("确定");
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        root.addView(line(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(pad, pad / 2, pad, pad / 2);
        for (int f = 0; f < 6; f++) {
            if (builder.type != null && (builder.type.length <= f || !builder.type[f])) continue;
            final int field = f;
            final String label = builder.labels == null ? "" : builder.labels[f];
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker has setTextSize only from API 29, so on older devices contentSize sizes
            // only the centred labels. The library's WheelView applies contentSize to the wheel
            // text on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentSize,
                        context.getResources().getDisplayMetrics()));
            }
            if (!builder.centerLabel) {
                picker.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return value + label;
                    }
                });
            }
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    values[field] = field == 1 ? newVal - 1 : newVal;
                    refresh();
                }
            });
            pickers[f] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (builder.centerLabel && label.length() > 0) {
                TextView text = new TextView(context);
                text.setText(label);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentSize);
                text.setTextColor(Color.parseColor("#333333"));
                wheels.addView(text);
            }
        }
        root.addView(wheels);
        root.addView(line(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        refresh();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(values[0], values[1], values[2], values[3], values[4], values[5]);
                calendar.set(Calendar.MILLISECOND, 0);
                dismiss();
                if (TimePickerView.this.builder.listener != null) {
                    TimePickerView.this.builder.listener.onTimeSelect(calendar.getTime(), clickView);
                }
            }
        });
    }

    private int dp(int dp) {
        return (int) (dp * builder.context.getResources().getDisplayMetrics().density);
    }

    private TextView barButton(String text) {
        TextView button = new TextView(builder.context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#057DFF"));
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    private View line() {
        View line = new View(builder.context);
        line.setBackgroundColor(builder.dividerColor);
        return line;
    }

    // Clamps every field into its natural range and into the range date, then sets the wheels to match.
    private void refresh() {
        boolean atStart = builder.startDate != null, atEnd = builder.endDate != null;
        for (int f = 0; f < 6; f++) {
            int lo, hi;
            switch (f) {
                case 0: lo = 1900; hi = 2100; break;
                case 1: lo = 0; hi = 11; break;
                case 2:
                    Calendar month = Calendar.getInstance();
                    month.clear();
                    month.set(values[0], values[1], 1);
                    lo = 1;
                    hi = month.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case 3: lo = 0; hi = 23; break;
                default: lo = 0; hi = 59; break;
            }
            if (atStart) lo = Math.max(lo, builder.startDate.get(FIELDS[f]));
            if (atEnd) hi = Math.min(hi, builder.endDate.get(FIELDS[f]));
            values[f] = Math.max(lo, Math.min(hi, values[f]));
            NumberPicker picker = pickers[f];
            if (picker != null) {
                int shift = f == 1 ? 1 : 0;
                if (lo + shift > picker.getMaxValue()) {
                    picker.setMaxValue(hi + shift);
                    picker.setMinValue(lo + shift);
                } else {
                    picker.setMinValue(lo + shift);
                    picker.setMaxValue(hi + shift);
                }
                picker.setValue(values[f] + shift);
            }
            atStart = atStart && values[f] == builder.startDate.get(FIELDS[f]);
            atEnd = atEnd && values[f] == builder.endDate.get(FIELDS[f]);
        }
    }

    public void show(View v) {
        clickView = v;
        // The sheet is added to decorView with no slide-in animation and no dimmed backdrop, both
        // of which the library's picker shows. Only the bar's two buttons remove it.
        if (builder.decorView != null) {
            if (root.getParent() == null) {
                builder.decorView.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(builder.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * Closes at once. The library plays a slide-out animation before it removes the sheet.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (root.getParent() != null) {
            builder.decorView.removeView(root);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type;
        private String[] labels;
        private boolean centerLabel = true;
        private int dividerColor = Color.parseColor("#D5D5D5");
        private int contentSize = 18;
        private Calendar date, startDate, endDate;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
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

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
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

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
