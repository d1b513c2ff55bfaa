/*
 * Lists the two bottom sheet kinds that EventDetailsState can show.
 */
package com.fentavel.givi.activity.search.state

enum class EventDetailsSheet { TICKET_CODE, ENTER_AUCTION }
