/*
 * A no-argument callback object that does nothing when invoked.
 */
package com.fentavel.givi.auction

private object BottomBarContentLambda : () -> Unit {
    override fun invoke() {
    }
}
