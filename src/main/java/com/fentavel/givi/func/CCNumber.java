/*
 * Provides two static card-number checks: stripping input down to its digits, and the Luhn test
 * run on those digits.
 */
package com.fentavel.givi.func;

/**
 * Card-number helpers for CCValidator: the digits of a typed number, and its Luhn check.
 */
public class CCNumber {

    /**
     * Keeps only the digits, so "4111 1111" gives "41111111".
     */
    public static String getDigitsOnlyString(String numString) {
        StringBuilder sb = new StringBuilder();
        for (char c : numString.toCharArray()) {
            if (Character.isDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * From the rightmost digit, every second digit is doubled (less 9 when over 9); the number
     * passes when the sum is a multiple of 10.
     */
    public static boolean passesLuhnChecksum(String number) {
        int sum = 0;
        boolean alternate = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            // This turns a digit character into its value; for example, '7' - '0' = 7.
            int n = number.charAt(i) - '0';
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    // Subtracting 9 equals adding the two digits of the doubled value: 7 doubled
                    // is 14, and 1 + 4 = 5 = 14 - 9.
                    n -= 9;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        // For example, 79927398713 sums to 70 and passes. An empty string sums to 0 and passes
        // too.
        return sum % 10 == 0;
    }
}
