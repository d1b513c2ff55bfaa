/*
 * One entry in a dynamic form, built from a CustomField as a dropdown (type "D"), an on/off switch
 * (type "C") or, for any other type, a text input. All three holders are inflated, but renderField
 * reveals only the one matching the type, so setField must be called before renderField. Every
 * change to the answer goes through setAnswer, which notifies the listener: a dialog choice, a
 * switch click, or debounced typing. populateAnswer copies a stored answer back into the visible
 * control, for restoring earlier input.
 */
package com.fentavel.givi.view_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.fentavel.givi.R;
import com.fentavel.givi.dialog.OptionDialog;
import com.fentavel.givi.model.CustomField;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class FormField extends RelativeLayout implements OptionDialog.OptionDialogListener {
    private CustomField field;
    /**
     * Both fields start as empty strings rather than null, so the length checks below need no null
     * test.
     */
    private String postName = "";
    private String answer = "";
    private View rootView;
    private Context mContext;
    /**
     * Holds only the text-watching subscription; it is cleared on detach and before each new
     * subscription.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    FormFieldListener mListener;

    TextInputLayout textFieldContainer;
    TextInputEditText textField;
    RelativeLayout checkboxField;
    Switch checkbox;
    RelativeLayout dropdownField;

    public interface FormFieldListener {
        void fieldAnswered();
    }

    public CustomField getField() {
        return field;
    }

    public void setField(CustomField field) {
        this.field = field;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * The listener is notified on every call, even when the value has not changed.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
        if (mListener != null) {
            mListener.fieldAnswered();
        }
    }

    public void setListener(FormFieldListener listener) {
        this.mListener = listener;
    }

    public FormField(Context context) {
        super(context);
        this.mContext = context;
        init(context, 1, null);
    }

    public FormField(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context, 1, attrs);

    }

    public FormField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(context, defStyle, attrs);
    }

    public FormField(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init(context, defStyleAttr, attrs);
    }

    /**
     * The text field gets a freshly generated id because every FormField inflates the same layout.
     * With a shared id, the saved view state of several fields on one screen would collide.
     */
    private void init(Context context, int defStyle, AttributeSet attrs) {
        rootView = inflate(context, R.layout.custom_form_field, this);
        textFieldContainer = rootView.findViewById(R.id.text_field_container);
        textField = rootView.findViewById(R.id.text_field);
        checkboxField = rootView.findViewById(R.id.checkbox_field);
        checkbox = checkboxField.findViewById(R.id.checkbox);
        dropdownField = rootView.findViewById(R.id.dropdown_field);

        //give the text field a unique view ID
        textField.setId(View.generateViewId());
    }

    public void renderField() {
        if (field != null) {
            // getType must be non-null here, because equals is called on it.
            if (field.getType().equals("D")) {
                TextView dropdownText = rootView.findViewById(R.id.dropdown_text);
                dropdownText.setText(field.getText());
                dropdownField.setVisibility(VISIBLE);
                // Each click builds a new dialog from the field's options, and an existing answer
                // is preselected in it.
                dropdownField.setOnClickListener(view -> {
                    OptionDialog field_dialog = new OptionDialog(mContext, Arrays.asList(field.getOptions()));
                    field_dialog.setTitle(field.getText());
                    field_dialog.setListener(FormField.this);
                    if (answer.length() > 0) {
                        field_dialog.setSelectedOption(answer);
                    }
                    field_dialog.show();
                });
            } else if (field.getType().equals("C")) {
                TextView checkboxText = rootView.findViewById(R.id.checkbox_text);
                checkboxText.setText(field.getText());
                checkboxField.setVisibility(VISIBLE);
                checkbox.setOnClickListener(view -> {
                    // Checked maps to "on" and unchecked to "", so an unchecked switch counts as
                    // unanswered wherever answer length is checked.
                    this.setAnswer(checkbox.isChecked()?"on":"");
                });
            } else {
                textFieldContainer.setVisibility(VISIBLE);
                textFieldContainer.setHint(field.getText());
                subscribeTextField();
            }
            if (field.isRequired()) {
                rootView.findViewById(R.id.requirement_indicator).setVisibility(VISIBLE);
            }
        }
    }

    public void populateAnswer() {
        // An empty answer leaves the controls untouched, and field must already be set because its
        // type is read.
        if (this.answer.length() > 0) {
            if (field.getType().equals("D")) {
                TextView dropdownText = rootView.findViewById(R.id.dropdown_text);
                dropdownText.setText(this.answer);
                rootView.findViewById(R.id.choose_text).setVisibility(View.GONE);
            } else if (field.getType().equals("C")) {
                Switch checkField = checkboxField.findViewById(R.id.checkbox);
                checkField.setChecked(answer.equals("on"));
            } else {
                textField.setText(this.answer);
            }
        }
    }

    /**
     * Stores the answer, which also notifies the listener, and then shows it in the control.
     */
    public void populateAnswer(String answer) {
        setAnswer(answer);
        populateAnswer();
    }

    private void subscribeTextField() {
        mDisposables.clear();
        // skip(1) drops the event RxTextView emits on subscribing, so only real edits count.
        // debounce waits 500 ms after the last change, so quickly typing "abc" gives a single
        // setAnswer("abc"). debounce emits on a background scheduler, which is why observeOn moves
        // the result back to the main thread before the text is read.
        mDisposables.add(RxTextView.afterTextChangeEvents(textField)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event ->
                        this.setAnswer(textField.getText().toString())
                ));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cleared the subscription, so it is restored on reattach, but only when the
        // text input is the control being shown.
        if (field != null && textFieldContainer.getVisibility() == VISIBLE) {
            subscribeTextField();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDisposables.clear();
    }

    @Override
    public void onSelectionDialogSubmit(OptionDialog dialog) {
        // Stores the chosen option, shows it in place of the prompt text, and closes the dialog.
        setAnswer(dialog.getOptionChosen());
        TextView dropdownText = rootView.findViewById(R.id.dropdown_text);
        dropdownText.setText(this.answer);
        rootView.findViewById(R.id.choose_text).setVisibility(View.GONE);
        dialog.dismiss();
    }

    @Override
    public void onSelectionDialogCancel(OptionDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Nothing needs handling when the dialog is dismissed.
     */
    @Override
    public void onSelectionDialogDismissed(OptionDialog dialog) {

    }
}
