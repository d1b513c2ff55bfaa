package com.fentavel.givi.auction.auctionMain.menu

/**
 * Describes the actions a user can take when hamburger menu is selected
 */
enum class MenuAction {
	PAYMENT,
	TICKET_DETAILS,
	EVENT_DETAILS,
	SWITCH_TICKETS,
	FAQ,
	EXIT;

	companion object {
		/**
		 * Returns a MenuAction based on the position selected in the hamburger menu.
		 *
		 * @param index 0 reference index
		 * @param hasMultipleTickets whether the user has multiple tickets or not
		 */
		fun fromIndex(index: Int, hasMultipleTickets: Boolean): MenuAction = when (index) {
			0 -> { PAYMENT }
			1 -> { TICKET_DETAILS }
			2 -> { EVENT_DETAILS }
			// With only one ticket, index 3 is FAQ. Any index above 3, or a negative one, also
			// yields FAQ.
			3 -> { if (hasMultipleTickets) SWITCH_TICKETS else FAQ }
			else -> { FAQ }
		}
	}
}
