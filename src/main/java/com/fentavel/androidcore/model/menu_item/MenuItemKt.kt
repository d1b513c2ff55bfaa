/*
 * Builds a MenuItem by applying buildFunction to a fresh Builder.
 */
@file:JvmName("MenuItemKt")

package com.fentavel.androidcore.model.menu_item

fun buildMenuItem(title: String, buildFunction: MenuItem.Builder.() -> Unit): MenuItem {
    return MenuItem.Builder(title, buildFunction).build()
}
