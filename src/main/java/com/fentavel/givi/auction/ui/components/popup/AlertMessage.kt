/*
 * Holds alert text with an id, so equal texts stay distinct values.
 */
package com.fentavel.givi.auction.ui.components.popup

data class AlertMessage(
    val id: Long,
    val message: String,
)
