/*
 * Strips a card number down to its digits and checks it with the Luhn checksum, so spaces or
 * dashes in the input never affect validation.
 */
package com.fentavel.androidcore.func.creditCard

object CreditCardUtils {

    fun getDigitsOnlyString(string: String): String {
        return string.toCharArray()
            .filter { char -> Character.isDigit(char) }
            .fold("") { string, char -> string + char }
    }

    // Luhn checksum over the digits of the number
    fun validateCardNumber(number: String?): Boolean {
        if (number == null || number.isBlank()) return false
        val digits = getDigitsOnlyString(number)
        // Input with no digits at all, such as "-- --", is rejected here.
        if (digits.isEmpty()) return false
        var sum = 0
        var alternate = false
        for (i in digits.length - 1 downTo 0) {
            var n = digits.substring(i, i + 1).toInt()
            if (alternate) {
                n *= 2
                if (n > 9) {
                    // A doubled digit from 10 to 18 becomes its digit sum: 7 doubled is 14, and 14
                    // % 10 + 1 gives 5.
                    n = n % 10 + 1
                }
            }
            sum += n
            alternate = !alternate
        }
        return sum % 10 == 0
    }
}
