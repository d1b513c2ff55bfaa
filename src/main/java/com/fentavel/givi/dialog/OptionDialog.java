/*
 * Shows a dialog without a title, built from dialog_embedded_spinner, with two number pickers. One
 * picker's entries are the given option strings; the other runs from 1 to maxQty. Whichever field
 * a constructor leaves empty has its picker hidden by init. optionChosen and qtyChosen change only
 * when submit is pressed or a setSelected method finds a match; submit then notifies the listener,
 * while cancel and dismiss only notify it. setListener may be called after construction, because
 * every callback checks mListener when it fires.
 */
package com.fentavel.givi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fentavel.givi.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.List;

/**
 * Dialog that picks either one option from a list or a quantity from 1 to a maximum, depending on
 * the constructor used. The choice is reported through its OptionDialogListener.
 */
public class OptionDialog extends Dialog {

    public interface OptionDialogListener {
        void onSelectionDialogSubmit(OptionDialog dialog);

        void onSelectionDialogCancel(OptionDialog dialog);

        void onSelectionDialogDismissed(OptionDialog dialog);
    }

    private TextView title;
    private TextView message;
    private NumberPicker attributePicker;
    private NumberPicker qtyPicker;

    private OptionDialogListener mListener;

    private String[] options;
    private int maxQty;

    private String optionChosen;
    private int qtyChosen;

    public OptionDialog(Context context, List<String> options) {
        super(context);
        // requestWindowFeature has to come before init, whose setContentView fixes the window's
        // features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An empty list gives a zero-length array, which init treats like no options. The
        // attribute picker is then hidden and optionChosen stays null.
        this.options = options.toArray(new String[0]);
        init();
    }

    public OptionDialog(Context context, int maxQty) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This constructor leaves options null. A maxQty of 0 or less hides the quantity picker
        // and its label as well.
        this.maxQty = maxQty;
        init();
    }

    public void setListener(OptionDialogListener listener) {
        this.mListener = listener;
    }

    public String getOptionChosen() {
        return optionChosen;
    }

    public int getQtyChosen() {
        return qtyChosen;
    }

    /**
     * Preselects the option with this text; an option not in the list leaves the selection as is.
     */
    public void setSelectedOption(String option) {
        if (options == null) return;
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(option)) {
                // Picker values are list indices from 0 to options.length - 1, so the index found
                // is the value to set. With duplicate options, the first match wins.
                attributePicker.setValue(i);
                optionChosen = option;
                return;
            }
        }
    }

    /**
     * Preselects a quantity; one outside 1..maxQty leaves the picker at its current value.
     */
    public void setSelectedQty(int qty) {
        // This is false for every qty when maxQty is 0, as it is with the options constructor, so
        // nothing changes then.
        if (qty >= 1 && qty <= maxQty) {
            qtyPicker.setValue(qty);
            qtyChosen = qty;
        }
    }

    private void init() {
        this.setContentView(R.layout.dialog_embedded_spinner);

        title = findViewById(R.id.title);
        message = findViewById(R.id.message);
        attributePicker = findViewById(R.id.attribute_options);
        qtyPicker = findViewById(R.id.qty);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // wheel can only be scrolled, not typed into.
        attributePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        attributePicker.setWrapSelectorWheel(false);
        qtyPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        qtyPicker.setWrapSelectorWheel(false);
        message.setVisibility(View.GONE);

        if (options != null && options.length > 0) {
            attributePicker.setMinValue(0);
            attributePicker.setMaxValue(options.length - 1);
            // Min and max are set before the displayed values so the picker's range matches the
            // array's length. For example, three options give the values 0, 1 and 2.
            attributePicker.setDisplayedValues(options);
            attributePicker.setValue(0);
        } else {
            attributePicker.setVisibility(View.GONE);
        }
        findViewById(R.id.attribute_text).setVisibility(View.GONE);

        if (maxQty > 0) {
            qtyPicker.setMinValue(1);
            qtyPicker.setMaxValue(maxQty);
            qtyPicker.setValue(1);
        } else {
            qtyPicker.setVisibility(View.GONE);
            findViewById(R.id.qty_text).setVisibility(View.GONE);
        }

        findViewById(R.id.cancel_button).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSelectionDialogCancel(this);
            }
        });

        findViewById(R.id.submit_button).setOnClickListener(v -> {
            if (options != null && options.length > 0) {
                // The picker is read at press time, so a scroll after setSelectedOption still
                // decides the result.
                optionChosen = options[attributePicker.getValue()];
            }
            if (maxQty > 0) {
                qtyChosen = qtyPicker.getValue();
            }
            if (mListener != null) {
                mListener.onSelectionDialogSubmit(this);
            }
        });

        // This fires on every dismissal, whether or not submit or cancel came first. The buttons
        // themselves never dismiss the dialog.
        setOnDismissListener(dialog -> {
            if (mListener != null) {
                mListener.onSelectionDialogDismissed(this);
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title hides the view instead of leaving a blank line. setMessage below
        // follows the same rule.
        if (title != null && title.length() > 0) {
            this.title.setText(title);
            this.title.setVisibility(View.VISIBLE);
        } else {
            this.title.setVisibility(View.GONE);
        }
    }

    public void setMessage(CharSequence message) {
        if (message != null && message.length() > 0) {
            this.message.setText(message);
            this.message.setVisibility(View.VISIBLE);
        } else {
            this.message.setVisibility(View.GONE);
        }
    }
}
