/*
 * Builds the result for a promo attempt with no submission: no code and NO_SUBMISSION status.
 */
@file:JvmName("ApplyPromoResultKt")

package com.fentavel.givi.auction.registration.reviewScreen.model

fun noSubmissionPromoResult() = ApplyPromoResult(code = null, status = ApplyPromoResult.Status.NO_SUBMISSION)
