/*
 * Builds the country list from bundled JSON assets: a root object that maps each country code to
 * its name, and one array of states per code. initialize must run before countryList is read.
 * Until then, or if the root file fails to load, the list stays empty. Countries listed in the
 * priority resource array are also inserted at the front, ahead of their regular position.
 */
package com.fentavel.androidcore.func

import android.content.Context
import com.fentavel.androidcore.R
import com.fentavel.androidcore.model.locality.Country
import com.fentavel.androidcore.model.locality.State
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

/**
 * Loads countries and their states from locally stored files.
 */
object CountryLoader {

    private const val COUNTRIES_JSON = "countries/countries.json"
    private const val STATE_JSON_FORMAT = "countries/%s.json"

    var countryList: List<Country> = emptyList()
        private set

    fun initialize(context: Context) {
        val countriesJson = AssetLoader.loadJson(context, COUNTRIES_JSON) ?: return

        val countries = mutableListOf<Country>()

        val keys = countriesJson.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // A JSONException from the country name or from any state entry drops the whole
            // country, not just that state.
            try {
                val countryName = countriesJson.getString(key)

                // The state file name comes from the lowercased code, so key "US" reads
                // countries/us.json. Locale.US avoids locale-specific case rules, and a missing
                // file gives the country no states.
                val statesJson = AssetLoader.loadJsonArray(
                    context,
                    String.format(STATE_JSON_FORMAT, key.lowercase(Locale.US))
                ) ?: JSONArray()

                val stateList = mutableListOf<State>()
                for (i in 0 until statesJson.length()) {
                    val stateObject = statesJson.getJSONObject(i)
                    stateList.add(
                        State(
                            stateObject.getString("stateName"),
                            stateObject.getString("stateCode")
                        )
                    )
                }

                countries.add(Country(countryName, key, stateList))
            } catch (e: JSONException) {
                // Countries whose data cannot be parsed are skipped
            }
        }

        val priorityCountryCodes = context.resources.getStringArray(R.array.priority_countries)
        val priorityCountries = mutableListOf<Country>()
        for (priorityCode in priorityCountryCodes) {
            val country = countries.firstOrNull { it.code == priorityCode }
            if (country != null) {
                priorityCountries.add(country)
            }
        }
        countries.addAll(0, priorityCountries)

        this.countryList = countries
    }

}
