/*
 * Creates a FilterState once per composition; remember has no keys, so later changes to items or
 * initialFilters are ignored.
 */
@file:JvmName("FilterStateKt")

package com.fentavel.givi.filter.item_filter.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.fentavel.androidcore.model.refine_options.FilterItem
import com.fentavel.androidcore.model.refine_options.Filterable

@Composable
fun rememberFilterState(
    items: List<Filterable>,
    initialFilters: List<FilterItem>
) = remember { FilterState(items, initialFilters) }
