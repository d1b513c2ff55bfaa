package com.fentavel.androidcore.model.locality

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * A state or province of a [Country], as CountryLoader reads it: State(stateName, stateCode).
 */
@Parcelize
data class State(
        val name: String,
        val code: String
) : Parcelable
