/*
 * Bundles the values a receipt screen reads with its own password-entry state.
 */
package com.fentavel.givi.auction.registration.receipt

import com.fentavel.androidcore.model.transactions.transaction.Transaction
import com.fentavel.givi.auction.ui.components.PasswordState
import com.fentavel.givi.model.pendingAccount.PendingAccount

/**
 * The internal constructor limits creation to this module, such as rememberReceiptState.
 */
class ReceiptState internal constructor(
	val userAuthenticated: Boolean,
	val transaction: Transaction,
	val pendingAccount: PendingAccount?
) {

	/**
	 * Each ReceiptState instance creates its own fresh PasswordState.
	 */
	val passwordState = PasswordState()
}
