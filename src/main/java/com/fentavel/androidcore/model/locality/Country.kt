/*
 * A parcelable country with its states, plus lookups that match input against either code or name.
 */
package com.fentavel.androidcore.model.locality

import android.os.Parcelable

import com.fentavel.androidcore.func.CountryLoader

import kotlinx.parcelize.Parcelize

@Parcelize
data class Country(
        val name: String,
        val code: String,
        val states: List<State>
) : Parcelable {
    /**
     * Null input gives null; the first state whose code or name equals the input exactly wins.
     */
    fun getStateFromString(stateName: String?) = if (stateName == null) null else states.find { it.code == stateName || it.name == stateName }

    companion object {
        /**
         * Searches CountryLoader.countryList the same way, returning null when nothing matches.
         */
        fun fromString(countryName: String?) = if (countryName == null) null else CountryLoader.countryList.find { it.code == countryName || it.name == countryName }
    }
}
