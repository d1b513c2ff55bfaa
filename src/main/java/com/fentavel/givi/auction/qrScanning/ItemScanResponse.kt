/*
 * Parcelable wrapper for the accepted item id, so it can travel in an Intent or Bundle.
 */
package com.fentavel.givi.auction.qrScanning

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ItemScanResponse(
    val itemId: Long,
): Parcelable
