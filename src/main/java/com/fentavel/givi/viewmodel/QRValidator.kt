/*
 * Contract QRScanViewModel uses to check syntax, validate offline or over the network, and build
 * errors for scanned codes.
 */
package com.fentavel.givi.viewmodel

import android.os.Parcelable
import com.fentavel.androidcore.api.APIError

interface QRValidator<T : Parcelable> {
	fun getError(code: String): APIError
	fun doesMatchExpectedSyntax(code: String): Boolean
	fun requiresNetworkValidation(code: String): Boolean
	fun offlineValidateQrCode(code: String): T?
	suspend fun networkValidateCode(code: String): T?
}
