/*
 * Holds one progress amount with its color; the secondary constructor narrows a Double to Float.
 */
package com.fentavel.androidcore.view_widget

data class ProgressSection(val progress: Float, val color: Int) {
    constructor(progress: Double, color: Int) : this(progress.toFloat(), color)
}
