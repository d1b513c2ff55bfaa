/*
 * Pairs a form id with one promo code string as entered, unchecked here.
 */
package com.fentavel.givi.repository.requestResponse.auction

data class PromoValidationRequest (
    val form: Long,
    val code: String
)
