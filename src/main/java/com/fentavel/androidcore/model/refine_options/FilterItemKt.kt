/*
 * Adds membership checks to a multi-menu response that compare options through
 * FilterOption.matches instead of equality. The string variant wraps every value in a
 * StringMenuItem again for each chosen option.
 */
@file:JvmName("FilterItemKt")

package com.fentavel.androidcore.model.refine_options

import com.fentavel.androidcore.func.extensions.containsCondition

fun FilterResponse.MultiMenuResponse.contains(other: FilterOption): Boolean =
    choices.containsCondition { it.matches(other) }

fun FilterResponse.MultiMenuResponse.containsAny(values: List<FilterOption>): Boolean =
    choices.any { values.containsCondition { v -> it.matches(v) } }

fun FilterResponse.MultiMenuResponse.containsAnyStrings(values: List<String>): Boolean =
    choices.any { values.map { StringMenuItem(it) }.containsCondition { v -> it.matches(v) } }
