/*
 * Wraps a password and derives its checks on every read. A password counts as strong with at least
 * eight characters and two of the four character classes.
 */
package com.fentavel.givi.auction.ui.components

@JvmInline
value class PasswordStrength(val value: String) {
    val hasMinimumLength : Boolean get() = value.length >= 8
    val hasSpecial : Boolean get() = value.contains("([!@#$%^&*()_\\-=+{};:,<.?>])".toRegex())
    val hasNumber : Boolean get() = value.contains("([0-9])".toRegex())
    val hasUpper : Boolean get() = value.contains("([A-Z])".toRegex())
    val hasLower : Boolean get() = value.contains("([a-z])".toRegex())
    val hasTwoFeatures : Boolean get() = listOf(hasSpecial, hasNumber, hasUpper,
        hasLower
    ).count { it } >= 2

    /**
     * For example, "abcdefg1" is strong: it has length 8, lowercase letters and a digit.
     */
    val isStrong : Boolean get() = hasMinimumLength && hasTwoFeatures
}
