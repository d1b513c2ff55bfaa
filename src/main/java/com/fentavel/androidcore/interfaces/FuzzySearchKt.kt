package com.fentavel.androidcore.interfaces

/** Filters a collection of [FuzzySearchable]s, returning only the following:
 * * Items where [matchesTerm] returns `true` */
fun <T : FuzzySearchable> List<T>.fuzzyFilter(
    search: String
): List<T> = filter { it.matchesTerm(search) }
