package com.fentavel.givi.auction.ui.components

class AddressForm {

    data class Requirement(
        val address: Boolean = true,
        val city: Boolean = true,
        val state: Boolean = true,
        val zip: Boolean = true,
        val country: Boolean = true,
    ) {
        companion object {
            /**
             * All fields default to required; this switches all five off so no address field is
             * required.
             */
            fun none() = Requirement(
                address = false,
                city = false,
                state = false,
                zip = false,
                country = false
            )
        }
    }
}
