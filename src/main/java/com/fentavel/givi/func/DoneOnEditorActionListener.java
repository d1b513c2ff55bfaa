/*
 * Handles the soft keyboard's Done key for any text field it is set on, by hiding the keyboard and
 * dropping focus.
 */
package com.fentavel.givi.func;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * On the keyboard's Done action, hides the keyboard and clears the field's focus.
 */
public class DoneOnEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            v.clearFocus();
            // Returning true consumes Done. Other actions return false, so the field's default
            // handling, such as moving to the next field, still runs.
            return true;
        }
        return false;
    }
}
