/*
 * Formats and validates a card number in a text field. filter rejects edits that would go past the
 * detected type's length and pre-inserts grouping spaces; afterTextChanged keeps the digits in
 * numberString, drops the digit before a backspaced space and re-spaces the text. The two steps
 * share spacerToDelete, so one instance must serve as both the field's input filter and its text
 * watcher. Card type comes from the digits, falling back to an override.
 */
package com.fentavel.givi.func;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.fentavel.androidcore.model.payments.types.CreditCardType;

public class CCValidator implements ValidatorInt {

    private String numberString;
    /**
     * Spacer index whose space a deletion just removed, set by filter and cleared by
     * afterTextChanged; 0 means none.
     */
    private int spacerToDelete;
    /**
     * Space indexes for 4-6-5 grouping, e.g. "1234 567890 12345"; NORMAL_SPACER fits 4-4-4-4
     * grouping.
     */
    static final int[] AMEX_SPACER  = new int[]{4, 11};
    static final int[] NORMAL_SPACER  = new int[]{4, 9, 14};

    //used when string detection doesn't work
    private CreditCardType ccType;

    public void setCcType(CreditCardType ccType) {
        this.ccType = ccType;
    }

    /**
     * Other types, including null, give an empty string.
     */
    public String getCcTypeFromEnum(CreditCardType type){

        if(type == CreditCardType.AMEX){
            return "AM";
        }
        if(type == CreditCardType.DISCOVER){
            return "DC";
        }
        if(type == CreditCardType.VISA){
                return "VS";
        }
        if(type == CreditCardType.MASTERCARD){
            return "MC";
        }

        return "";

    }

    /**
     * Unknown codes leave the override unchanged; a null code throws NullPointerException.
     */
    public void setCcTypeFromString(String ccType) {

        if(ccType.equals("AM")){
            this.ccType = CreditCardType.AMEX;
        }
        else if(ccType.equals("VS")){
            this.ccType = CreditCardType.VISA;
        }
        else if(ccType.equals("MC")){
            this.ccType = CreditCardType.MASTERCARD;
        }
        else if(ccType.equals("DC")){
            this.ccType = CreditCardType.DISCOVER;
        }

    }

    public CCValidator() {
    }

    public CCValidator(String val) {
        this.numberString = val;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        numberString = CCNumber.getDigitsOnlyString(s.toString());

        CreditCardType type = getCCTypeForNumber(numberString);

        // if a space was deleted with backspace, also delete the digit before the space
        int spacer = spacerToDelete;
        // Example: backspacing the space at index 4 gives spacer 4 and deletes [3, 4), the digit
        // before it; the flag is cleared first so this runs once.
        if (spacer > 1) {
            int digitToDelete = spacer-1;
            spacerToDelete = 0;

            if (s.length() > digitToDelete && spacer > digitToDelete) {
                s.delete(digitToDelete, spacer);
            }
        }

        // Add spaces if necessary
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Spaces belong at 4 and 11 for 15-digit types, and at 4, 9 and 14 for 16- and
            // 14-digit ones; any other space is removed, and i steps back to recheck the shifted
            // character.
            if (type.numberLength() == 15 && (i == 4 || i == 11) || (type.numberLength() == 16 || type.numberLength() == 14) && (i == 4 || i == 9 || i == 14)) {
                if (c != ' ') {
                    s.insert(i, " ");
                }
            } else {
                if (c == ' ') {
                    s.delete(i, i + 1);
                    i--;
                }
            }
        }
    }


    @Override
    public boolean hasFullLength() {
        if (TextUtils.isEmpty(numberString)) {
            return false;
        }

        CreditCardType type = getCCTypeForNumber(numberString);

        return numberString.length() == type.numberLength();
    }

    @Override
    public boolean isValid() {
        if (!hasFullLength()) {
            return false;
        }

        return CCNumber.passesLuhnChecksum(numberString);
    }

    @Override
    public String getValue() {
        return this.numberString;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int sourceStart, int sourceEnd,
                               final Spanned dest, final int destStart, final int destEnd) {

        // Checks the text as it would be after the edit, so pastes and mid-text edits count
        // against the whole number.
        SpannableStringBuilder newInputBuilder = new SpannableStringBuilder(dest);
        newInputBuilder.replace(destStart, destEnd, source, sourceStart, sourceEnd);
        final String newInput = CCNumber.getDigitsOnlyString(newInputBuilder.toString());

        CreditCardType type = getCCTypeForNumber(newInput);

        // An empty result rejects the whole edit.
        if (newInput.length() > type.numberLength()) {
            return "";
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder(source);

            final int[] spacer;

            if (type.numberLength() == 15) {
                spacer = AMEX_SPACER;
            } else {
                spacer = NORMAL_SPACER;
            }

            final int replacedLength = destEnd - destStart;

            for (int i = 0; i < spacer.length; i++) {
                // A pure deletion starting on a spacer's space is a backspace over it.
                if (source.length() == 0 && destStart == spacer[i] && dest.charAt(destStart) == ' ') {
                    spacerToDelete = spacer[i];
                }

                // Example: dest "1234", source "5" at destStart 4 gives pos 0, so " 5" is returned
                // and the text becomes "1234 5"; sourceEnd grows so later spacers see the added
                // space.
                if (destStart - replacedLength <= spacer[i]) {
                    if ((destStart + sourceEnd - replacedLength) >= spacer[i]) {
                        int pos = spacer[i] - destStart;

                        // pos equal to sourceEnd appends a trailing space, e.g. typing "4" after
                        // "123" returns "4 ".
                        if (pos == sourceEnd || ((pos >= 0) && (pos < sourceEnd) && (ssb.charAt(pos) != ' '))) {
                            ssb.insert(pos, " ");
                            sourceEnd++;
                        }
                    }
                }
            }
            return ssb;
        }
    }

    public CreditCardType getCCTypeForNumber(String numberString) {

        // Any Throwable from detection leaves UNKNOWN, which then falls back to the override if
        // one is set.
        CreditCardType type = CreditCardType.UNKNOWN;
        try{
            type = CreditCardType.Companion.fromCardNumber(numberString);
        }catch (Throwable e){

        }

        if (type == CreditCardType.UNKNOWN) {
            //see if we got an override
            if(ccType != null){
                type = ccType;
            }
        }

        return type;

    }

}
