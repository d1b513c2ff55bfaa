/*
 * Lists the registration screens in order with their titles and page numbers, names the kinds of
 * bottom sheet used during registration, and picks the screen that follows a given one.
 */
package com.fentavel.givi.auction.registration

enum class RegistrationScreen(
    val title: String,
    val page: Int,
) {
    Tickets("Ticket Packages", 1),
    Contact("Contact Information", 2),
    PackageFields("Ticket Details", 3),
    EventFields("Event Details", 4),
    Payment("Review & Pay", 5),
    Receipt("Thank You", 6);

    enum class BottomSheet {
        AddDonation, AddPromoCode, Alert, ForgotPassword
    }

    companion object {
        /**
         * pages counts all six entries, including EventFields even when a flow skips it.
         */
        val pages: Int = entries.size

        /**
         * From PackageFields with hasEventFields false, this returns Payment and skips
         * EventFields. From Receipt, the else branch returns Tickets.
         */
        fun nextPage(
            currentPage: RegistrationScreen,
            hasEventFields: Boolean,
        ): RegistrationScreen {
            val nextPage = when (currentPage) {
                Tickets -> Contact
                Contact -> PackageFields
                PackageFields -> {
                    if (hasEventFields) EventFields else Payment
                }
                EventFields -> Payment
                Payment -> Receipt
                else -> Tickets
            }
            return nextPage
        }
    }
}
