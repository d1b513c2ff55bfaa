/*
 * Tags a range's values as integers or dollars, each with a string value.
 */
package com.fentavel.androidcore.model.refine_options

enum class RangeType(val value: String) {

    INT("integer"),
    DOLLAR("dollar"),
}
