/*
 * Outcome for one scanned code, plus any payload the validator produced.
 */
package com.fentavel.givi.viewmodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QRValidationResponse<T : Parcelable>(
	val code: String,
	val valid: Boolean,
	val response: T?,
) : Parcelable
