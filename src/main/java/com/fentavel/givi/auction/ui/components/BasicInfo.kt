/*
 * Nested value types describe a form setup: which contact fields show, which of first, last, email
 * and phone are required, a DoneField choice and an enabled flag. Configuration bundles them, each
 * defaulting as declared.
 */
package com.fentavel.givi.auction.ui.components

class BasicInfo {
    data class Configuration(
        val visibility: Visibility = Visibility(),
        val requirement: Requirement = Requirement(),
        val doneField: DoneField = DoneField.NONE,
        val enabled: Boolean = true
    )

    data class Visibility(val email: Boolean = true, val phone: Boolean = true) {
        companion object {
            fun none(): Visibility = Visibility(
                email = false,
                phone = false,
            )
        }
    }

    /**
     * Defaults require both names and email but not phone; none() clears all four.
     */
    data class Requirement(
        val first: Boolean = true,
        val last: Boolean = true,
        val email: Boolean = true,
        val phone: Boolean = false
    ) {
        companion object {
            fun none(): Requirement = Requirement(
                first = false,
                last = false,
                email = false,
                phone = false
            )
        }
    }

    /**
     * NONE is the default Configuration choice.
     */
    enum class DoneField {
        LAST_NAME, EMAIL, PHONE, NONE
    }
}
