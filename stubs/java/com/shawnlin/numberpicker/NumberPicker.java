// Stand-in for com.shawnlin.numberpicker.NumberPicker (number picker view), built on the platform's
// android.widget.NumberPicker; its own Formatter and OnValueChangeListener types are passed through.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the platform NumberPicker, unlike the library's picker, which extends LinearLayout; the
 * library's own XML attributes are not read here.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFormatter(Formatter formatter) {
        super.setFormatter(formatter == null ? null : formatter::format);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
