package com.fentavel.givi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavel.givi.R;
import com.fentavel.givi.model.AuctionItem;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * Dialog with an attribute picker and a quantity picker. The constructor used decides which
 * pickers are shown and how the quantity range is set.
 */
public class OptionSelectionDialog extends Dialog {

    private TextView title;
    private TextView message;
    private TextView attributeText;
    private TextView qtyText;
    private TextView cancelButton;
    private TextView submitButton;
    private NumberPicker attributePicker;
    private NumberPicker qtyPicker;

    private SelectionDialogListener mListener;

    private AuctionItem mItem;
    private String[] attributeOptions;
    private Integer[] optionQty;
    private int maxQty;

    private String optionChosen;
    private int qtyChosen;

    public interface SelectionDialogListener {
        void onSelectionDialogCancel(OptionSelectionDialog dialog);
        void onSelectionDialogSubmit(OptionSelectionDialog dialog);
    }

    public void setListener(SelectionDialogListener listener) {
        this.mListener = listener;
    }

    public void setItem(AuctionItem item) {
        this.mItem = item;
    }

    public AuctionItem getItem() {
        return mItem;
    }

    public String getOptionChosen() {
        return this.optionChosen;
    }

    public int getQtyChosen() {
        return this.qtyChosen;
    }

    public OptionSelectionDialog(Context context) {
        super(context);
        // requestWindowFeature must run before init() calls setContentView, or Android rejects the
        // request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    public OptionSelectionDialog(Context context, int maxQty) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.maxQty = maxQty;
        init();
    }

    public OptionSelectionDialog(Context context, String[] attributeOptions, Integer[] optionQty) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.attributeOptions = attributeOptions;
        this.optionQty = optionQty;
        init();
    }

    public OptionSelectionDialog(Context context, String[] attributeOptions, int maxQty) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.attributeOptions = attributeOptions;
        this.maxQty = maxQty;
        init();
    }

    private void init() {
        // The findViewById calls below depend on this layout being set first.
        this.setContentView(R.layout.dialog_embedded_spinner);

        attributePicker = findViewById(R.id.attribute_options);
        attributePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        attributePicker.setWrapSelectorWheel(false); // Don't wrap back to first option when they swipe off the last.

        qtyPicker = findViewById(R.id.qty);
        qtyPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        qtyPicker.setWrapSelectorWheel(false); // Don't wrap back to first option when they swipe off the last.

        title = findViewById(R.id.title);
        message = findViewById(R.id.message);
        attributeText = findViewById(R.id.attribute_text);
        qtyText = findViewById(R.id.qty_text);
        cancelButton = findViewById(R.id.cancel_button);
        submitButton = findViewById(R.id.submit_button);

        cancelButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSelectionDialogCancel(this);
            }
        });

        submitButton.setOnClickListener(v -> {

            // optionChosen is only written when attributes exist. Otherwise it stays null or keeps
            // the value from setSelectedAttribute.
            if (this.attributeOptions != null && this.attributeOptions.length > 0) {
                // The picker value is an index from 0 to length-1 into attributeOptions.
                optionChosen = attributeOptions[attributePicker.getValue()];
            }

            // maxQty takes priority over optionQty. With neither, qtyChosen keeps its earlier
            // value (0 unless setSelectedQty was called).
            if (this.maxQty > 0) {
                qtyChosen = qtyPicker.getValue();
            }else if(this.optionQty != null && this.optionQty.length > 0){
                qtyChosen = qtyPicker.getValue();
            }

            if (mListener != null) {
                mListener.onSelectionDialogSubmit(this);
            }
        });

        // if maxQty > 0, then this is a plain qty picker
        // if maxQty <= 0 and optionQty array is available, then use qty array
        // if maxQty <= 0 and optionQty array is null, the qty picker is hidden
        if (maxQty <= 0 && optionQty == null) {
            qtyPicker.setVisibility(View.GONE);
            qtyText.setVisibility(View.GONE);
        } else {
            // The default lower bound is 1, so the user can't submit a zero quantity when stock
            // exists.
            qtyPicker.setMinValue(1);

            if (this.maxQty > 0) {
                qtyPicker.setMaxValue(maxQty);
            }else if(optionQty != null && optionQty.length > 0){
                // The attribute picker starts at index 0, so the first option's quantity sets the
                // starting max.
                int sold = optionQty[0];
                // With zero stock, the min drops to 0 so the range becomes 0..0 instead of 1..0.
                if(sold == 0){
                    qtyPicker.setMinValue(0);
                }
                qtyPicker.setMaxValue(sold);
            }else{
                // A non-null but empty optionQty leaves only 0 to pick.
                qtyPicker.setMinValue(0);
                qtyPicker.setMaxValue(0);
            }
        }

        // if attributes have been passed in we update the attribute picker
        if (this.attributeOptions != null && this.attributeOptions.length > 0) {
            attributePicker.setMinValue(0);
            // For 3 options the range is 0..2, so each index matches exactly one displayed label.
            attributePicker.setMaxValue(this.attributeOptions.length - 1);
            attributePicker.setDisplayedValues(this.attributeOptions);

            // set initial picker values
            attributePicker.setValue(0);
            // update the qty range whenever a different attribute is selected
            attributePicker.setOnValueChangedListener(
                    new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                            updateQtyPicker(newVal);
                        }
                    }
            );
        }
        else {
            attributePicker.setVisibility(View.GONE);
            attributeText.setVisibility(View.GONE);

            // Size the qty picker as if it was the one and only picker in order to re-center it in the dialog
            qtyPicker.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams params = qtyPicker.getLayoutParams();
            // The picker takes the full picker height, so it sits centred as the only visible
            // picker.
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.h_picker_height);
            qtyPicker.setLayoutParams(params);
        }
    }

    /**
     * optionQty is indexed in parallel with attributeOptions. As in init, maxQty takes priority,
     * and an option with zero stock drops the min to 0.
     */
    private void updateQtyPicker(int attributePickerIndex) {
        if (this.maxQty > 0) return;
        // if the item has a quantity for this option, use it as the max;
        // otherwise collapse the range to the min value
        if (optionQty == null || optionQty.length <= attributePickerIndex) {
            // An index with no quantity entry leaves a single selectable value.
            qtyPicker.setMaxValue(qtyPicker.getMinValue());
        } else {
            qtyPicker.setMinValue(optionQty[attributePickerIndex] == 0 ? 0 : 1);
            qtyPicker.setMaxValue(optionQty[attributePickerIndex]);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title hides the view instead of showing a blank line.
        if (title != null && title.length() > 0) {
            this.title.setText(title);
            this.title.setVisibility(View.VISIBLE);
        }
        else {
            this.title.setVisibility(View.GONE);
        }
    }

    public void setMessage(CharSequence message) {
        if (message != null && message.length() > 0) {
            this.message.setText(message);
            this.message.setVisibility(View.VISIBLE);
        }
        else {
            this.message.setVisibility(View.GONE);
        }
    }

    public void setAttributeText(CharSequence attributeText) {
        if (attributeText != null && attributeText.length() > 0) {
            this.attributeText.setText(attributeText);
            this.attributeText.setVisibility(View.VISIBLE);
        }
        else {
            this.attributeText.setVisibility(View.GONE);
        }
    }

    public void setQtyText(CharSequence qtyText) {
        if (qtyText != null && qtyText.length() > 0) {
            this.qtyText.setText(qtyText);
            this.qtyText.setVisibility(View.VISIBLE);
        }
        else {
            this.qtyText.setVisibility(View.GONE);
        }
    }

    public void setSubmitButtonText(CharSequence text) {
        // Null or empty text leaves the layout's own button label in place.
        if (text != null && text.length() > 0) {
            this.submitButton.setText(text);
        }
    }

    public void setCancelButtonText(CharSequence text) {
        if (text != null && text.length() > 0) {
            this.cancelButton.setText(text);
        }
    }

    /**
     * The first exact match wins. An unknown key leaves both the picker and optionChosen
     * unchanged.
     */
    public void setSelectedAttribute(String chosenAttrKey) {
        // iterate so we can set the picker; unknown keys are ignored
        for (int i = 0; i < attributeOptions.length; i++) {
            String attr = attributeOptions[i];
            if (attr.equals(chosenAttrKey)) {
                this.optionChosen = chosenAttrKey;
                attributePicker.setValue(i);
                // setValue fires no change listener, so the quantity range follows here.
                updateQtyPicker(i);
                return;
            }
        }
    }

    public void setSelectedQty(int qty) {
        // The value is stored as passed. On submit, qtyChosen is read back from the picker again
        // when a quantity source exists.
        this.qtyChosen = qty;
        qtyPicker.setValue(qty);
    }
}
