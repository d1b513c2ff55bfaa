/*
 * Keeps one ReceiptState across recompositions and rebuilds it only when its keys change.
 */
package com.fentavel.givi.auction.registration.receipt

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.fentavel.androidcore.model.transactions.transaction.Transaction
import com.fentavel.givi.model.pendingAccount.PendingAccount

/**
 * Only transaction and pendingAccount are keys. A change to userAuthenticated alone keeps the old
 * state and its old flag. Any rebuild also starts a fresh passwordState.
 */
@Composable
internal fun rememberReceiptState(
	userAuthenticated: Boolean,
	transaction: Transaction,
	pendingAccount: PendingAccount?,
) = remember(transaction, pendingAccount) { ReceiptState(userAuthenticated, transaction, pendingAccount) }
