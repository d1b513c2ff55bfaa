/*
 * An input filter that accepts an edit only if the resulting text is a plain decimal number within
 * digit limits. The constructor turns the two limits into one regular expression, using 100 for
 * each limit that is null. filter rebuilds the text as it would look after the edit and tests the
 * whole of it against that expression.
 */
package com.fentavel.givi.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsFilter implements InputFilter {

    private static final int DIGITS_BEFORE_ZERO_DEFAULT = 100;
    private static final int DIGITS_AFTER_ZERO_DEFAULT = 100;
    private int mDigitsBeforeZero;

    public int getDigitsBeforeZero() {
        return mDigitsBeforeZero;
    }

    public void setDigitsBeforeZero(int mDigitsBeforeZero) {
        this.mDigitsBeforeZero = mDigitsBeforeZero;
    }

    public int getDigitsAfterZero() {
        return mDigitsAfterZero;
    }

    public void setDigitsAfterZero(int mDigitsAfterZero) {
        this.mDigitsAfterZero = mDigitsAfterZero;
    }

    private int mDigitsAfterZero;
    /**
     * filter uses only this pattern. The limit fields are read once, when the constructor builds
     * it.
     */
    private Pattern mPattern;

    public Pattern getPattern() {
        return mPattern;
    }

    public void setPattern(Pattern mPattern) {
        this.mPattern = mPattern;
    }

    public DecimalDigitsFilter (Integer digitsBeforeZero, Integer digitsAfterZero) {
        mDigitsBeforeZero = digitsBeforeZero != null ? digitsBeforeZero : DIGITS_BEFORE_ZERO_DEFAULT;
        mDigitsAfterZero = digitsAfterZero != null ? digitsAfterZero : DIGITS_AFTER_ZERO_DEFAULT;
        // Up to N digits, then optionally a dot and up to M digits. With limits 3 and 2, "123.45"
        // and ".5" match, but "1234" and "1.234" do not.
        mPattern = Pattern.compile("[0-9]{0,"+(mDigitsBeforeZero)+"}+((\\.[0-9]{0,"+(mDigitsAfterZero)+"})?)||(\\.)?");
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Splices the inserted range into dest in place of dstart..dend. Returning null keeps the
        // edit. On rejection, a deletion (source empty) gets the removed characters back, and an
        // insertion is replaced by nothing.
        String text = source.subSequence(start, end).toString();
        String newText = (dest.subSequence(0, dstart).toString()+text)+dest.subSequence(dend, dest.length()).toString();
        Matcher matcher = mPattern.matcher(newText);

        return matcher.matches() ? null : TextUtils.isEmpty(source) ? dest.subSequence(dstart, dend) : "";
    }
}
