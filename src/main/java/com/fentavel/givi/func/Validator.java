/*
 * Validates one field value against the indicators and optional regex fixed at construction; with
 * no indicators, only the regex applies.
 */
package com.fentavel.givi.func;

import android.util.Patterns;

/**
 * Checks a field's value against an optional regex and a set of indicators: 1 = the value is
 * required, 2 = the value is an email address.
 */
public class Validator {

    public static final int REQUIRED = 1;
    public static final int EMAIL = 2;

    private final String regex;
    private final Integer[] indicators;

    public Validator(String regex, Integer... indicators) {
        this.regex = regex;
        this.indicators = indicators;
    }

    /**
     * A null value counts as empty. The regex is applied only to a non-empty value.
     */
    public boolean validate(String value) {
        String v = value == null ? "" : value.trim();
        for (Integer indicator : indicators) {
            // Indicators are checked in the order given, and the first one that fails returns
            // false. Unknown indicator numbers are ignored.
            if (indicator == REQUIRED && v.length() < 1) return false;
            if (indicator == EMAIL && v.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(v).matches()) return false;
        }
        // String.matches anchors both ends, so the regex must match the whole trimmed value. For
        // example, a digits-only pattern rejects "12a" but accepts " 12 ", which is trimmed to
        // "12".
        return regex == null || v.length() < 1 || v.matches(regex);
    }
}
