package com.fentavel.androidcore.func.extensions

import androidx.core.util.PatternsCompat
import java.util.Locale

/**
 * Return true if the [String] is neither null nor blank
 */
fun String?.isNotNullOrBlank() = !isNullOrBlank()

/**
 * Converts a string list to message
 */
fun List<String>.toMessage(): String {
    // Each item ends in a newline; trim() drops the final one, so an empty list gives "".
    val locBuilder = StringBuilder()
    forEach { locBuilder.append("$it\n") }
    return locBuilder.toString().trim()
}

/**
 * Removes the last two characters from the [String]
 */
fun String.trimLast() = try {
    // Throws when length < 2; the catch and elvis then return the string unchanged, so "a" stays
    // "a" while "ab" becomes "".
    substring(0, length - 2)
} catch (e: Exception) {
    null
} ?:this

/**
 * Split a string at the given position.
 *
 * If the position is not a space, the split moves back to the previous space.
 */
fun String.splitAt(length: Int): Pair<String, String?> {
    // Strings that already fit come back whole, with null as the second part.
    if (this.length <= length) return Pair(this, null)

    var final  = length
    val stringOne: String
    val stringTwo: String

    // Find the break point
    if (this[final] != ' ') {
        // With no earlier space, final stays at length and the cut lands mid-word. Example: "hello
        // world" at 8 backs up to the space at 5, giving "hello" and "world".
        for (i in final - 1 downTo 0) {
            if (this[i] == ' ') {
                final = i
                break
            }
        }
    }

    stringOne = this.subSequence(0, final).trim().toString()
    stringTwo = this.subSequence(final, this.length).trim().toString()

    return Pair(stringOne, stringTwo)
}

/**
 * Extract a number from a [CharSequence]
 *
 */
fun CharSequence.extractNumber(): Double? {
    var number = String()
    var foundNumber = false

    for (i in 0 until this.length) {

        // Only the first '.' is kept and commas are skipped, so "$1,234.50 USD" gives 1234.5.
        // Leading non-digits are skipped. After the number starts, any other character stops the
        // scan.
        if (this[i].isDigit() || (this[i] == '.' && !number.contains('.', true))) {
            if (!foundNumber) foundNumber = true
            number += this[i]
        } else if (this[i] == ',' || !foundNumber) {
            continue
        } else {
            break
        }
    }

    return number.toDoubleOrNull()
}

/**
 * Return [String] if it isn't blank
 *
 */
fun String?.nullIfBlank() = if (isNullOrBlank()) null else this

/**
 * Return [String] if it isn't literally the string "null"
 *
 */
fun String?.nullIfNullText() = if (this == "null") null else this

/**
 * Wrap the [String] in a single-item list
 *
 */
fun String.toStringList() = listOf(this)

/**
 * Remove spaces from the [String]
 *
 */
fun String.removeSpaces() = this.replace(" ", "")

/**
 * Validate an email [String]
 *
 * @return true if string is an email
 */
fun String.validateEmail(): Boolean =
    PatternsCompat.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Validate a phone [String]
 *
 * @return true if the string is a valid phone
 */
fun String.validatePhone(): Boolean {
    val stripped = replace(Regex("[^0-9]"), "")
    // && binds tighter than ||. The rule is 10 digits not starting with 1, or 11 digits starting
    // with 1, so "(555) 123-4567" passes.
    return stripped.length == 10 && stripped.first() != '1' ||
            stripped.length == 11 && stripped.first() == '1'
}


/**
 * Convert a [String] that is in "camelCase" to "snake_case"
 */
fun String.camelCaseToSnakeCase(): String {
    // Example: "userID" gives "user_id" and "HTMLParser" gives "html_parser". Locale.US keeps
    // lowercasing independent of the device locale.
    return this.replace(Regex("((?<=[a-z])(([A-Z]+)(?![a-z])))|((?<=[A-Z0-9])([A-Z](?=[a-z])))|((?<=[a-z])(([A-Z]+)(?=[a-z0-9])))|((?<=[a-z])([0-9]+))")){
        "_${it.value}"
    }.lowercase(Locale.US)
}

/**
 * Converts newlines for html
 */
fun String.htmlNewline() = this.replace("\n", "<br>")
