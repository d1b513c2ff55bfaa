/*
 * Text watcher and input filter that also reports validity, full length and value.
 */
package com.fentavel.givi.func;

import android.text.InputFilter;
import android.text.TextWatcher;

interface ValidatorInt extends TextWatcher, InputFilter {

    boolean isValid();

    boolean hasFullLength();

    String getValue();

}
