/*
 * Contract for a toolbar with a title plus navigation and toolbar buttons that can each be shown
 * and clicked.
 */
package com.fentavel.androidcore.interfaces

interface CoreNavigationToolbar {

    var titleText: String?

    fun showNavigationButton(shown: Boolean)

    fun showToolbarButton(shown: Boolean)

    fun onNavigationButtonClicked(listener: () -> Unit)

    fun onToolbarButtonClicked(listener: () -> Unit)

}
