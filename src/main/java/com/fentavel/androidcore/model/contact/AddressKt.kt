/*
 * Supplies an Address with only country set to "US", callable from Java through AddressKt.
 */
@file:JvmName("AddressKt")

package com.fentavel.androidcore.model.contact

fun defaultUSAddress() = Address(country = "US")
