/*
 * Bundles a contact with donation and billing flags and an optional separate billing address, as a
 * Parcelable.
 */
package com.fentavel.androidcore.model.contact

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FullPersonalInformation(

    val contact: Contact,
    val companyDonation: Boolean,
    val billingMatchesPersonal: Boolean,
    val billingAddress: Address? = null

) : Parcelable
