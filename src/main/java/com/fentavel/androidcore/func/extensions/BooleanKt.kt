/*
 * Boolean helpers that give a nullable result or a 0/1 integer.
 */
package com.fentavel.androidcore.func.extensions

fun <T> Boolean.ifTrue(block: () -> T): T? = if (this) block() else null

fun Boolean.toInt(): Int = if (this) 1 else 0
