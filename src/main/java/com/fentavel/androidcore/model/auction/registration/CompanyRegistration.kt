/*
 * Company details for a registration; allTicketsCompany makes toRequestParameters add companyName
 * to every participant.
 */
package com.fentavel.androidcore.model.auction.registration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CompanyRegistration(
    val isCompany: Boolean,
    val companyName: String? = null,
    val allTicketsCompany: Boolean = false
) : Parcelable
