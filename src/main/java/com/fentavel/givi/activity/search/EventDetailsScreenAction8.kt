/*
 * A singleton callback whose invoke does nothing when called.
 */
package com.fentavel.givi.activity.search

internal object EventDetailsScreenAction8 : () -> Unit {
    override fun invoke() {}
}
