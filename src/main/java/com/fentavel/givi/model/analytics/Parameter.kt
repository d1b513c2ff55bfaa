/*
 * Fixes the string names used as Firebase parameter keys, plus the screen names an event can
 * report as its location.
 */
package com.fentavel.givi.model.analytics

enum class Parameter(val value: String) {
    ACCOUNT("account_id"),
    AUCTION("auction_id"),
    NETWORK_TYPE("network_type"),
    PARTICIPANT("participant_id"),
    AUCTION_ITEM("item_id"),
    IS_WATCHING("is_watching"),
    IS_FAVORITE("is_favorite"),
    LOCATION("location"),
    ORGANIZATION("organization"),
    AMOUNT("amount"),
    MESSAGE("message"),
    TICKET_CODE("ticket_code"),
    IS_CLAIMED("is_claimed");

    /**
     * Values of this nested enum are sent as text under the LOCATION key.
     */
    enum class Location(val value: String) {
        LOGIN("login"),
        EVENTS("my_events"),
        SWIPE("bid_slider"),
        ITEM_DETAILS("item_details"),
        EVENT_DETAILS("event_details");
    }

}
