package com.fentavel.androidcore.model.privacy

/**
 * This is the mapping for the privacy type field,
 * it is included here, since different types of objects
 * have the same concept and we should not duplicate effort
 * mapping those values every time
 *
 * @property value the integer value for this privacy type
 */
enum class Privacy(val value: Int) {
    /**
     * Values must stay unique, because associateBy keeps only the last constant for a repeated
     * value, so an earlier one could never be returned by from().
     */
    PUBLIC(0),
    PRIVATE(1);

    companion object {
        // calling values() creates an array every time you call it
        // so we should store the mapping for speed
        private val types: Map<Int, Privacy> = Privacy.values().associateBy(Privacy::value)

        /**
         * Use this function to map index retrieved from JSON to
         * a privacy type.
         *
         * @param value the integer representation of the privacy type retrieved from JSON
         *
         * @return the Privacy corresponding to the value passed in, or PRIVATE by default
         */
        fun from(value: Int): Privacy = types[value] ?: PRIVATE
    }
}
