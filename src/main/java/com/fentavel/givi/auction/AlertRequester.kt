/*
 * Turns the alert view model into a plain callback that sends each alert to requestAlert.
 */
package com.fentavel.givi.auction

import com.fentavel.givi.viewmodel.AlertContent
import com.fentavel.givi.viewmodel.AlertViewModel

private class AlertRequester (
    private val alertViewModel: AlertViewModel
): (AlertContent) -> Unit {
    override fun invoke(alert: AlertContent) {
        alertViewModel.requestAlert(alert)
    }
}
