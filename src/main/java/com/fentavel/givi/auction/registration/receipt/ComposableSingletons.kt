/*
 * Holds fixed composable lambdas that render receipt pieces with mock data from testRegistration:
 * a row label, the registration content, and two AccountCard variants. Each AccountCard lambda
 * builds an individual donor contact, puts it on the test transaction, and feeds it with a pending
 * account through rememberReceiptState into AccountCard. All callbacks are no-ops. The two
 * AccountCard lambdas differ only in whether pendingAccount is null or set. Every field is a
 * mutable var exposed as a plain JVM field.
 */
package com.fentavel.givi.auction.registration.receipt

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.fentavel.androidcore.model.contact.Name
import com.fentavel.androidcore.model.contact.defaultUSContact
import com.fentavel.androidcore.model.transactions.transaction.TransactionDonor
import com.fentavel.givi.func.SocialSignInViewModel
import com.fentavel.givi.model.pendingAccount.PendingAccount
import com.fentavel.givi.repository.mock.testRegistration

internal object ComposableSingletons {

	object TransactionKt {

		/**
		 * The RowScope receiver means this content can only be invoked inside a Row-scoped slot.
		 */
		@JvmField
		var lambda_1: @Composable (RowScope.() -> Unit) = {
			Text("View Web Receipt", Modifier.padding(8.dp))
		}

		/**
		 * The empty lambda passed as the second argument makes that callback do nothing.
		 */
		@JvmField
		var lambda_2: @Composable () -> Unit = {
			RegistrationContent(testRegistration().transaction, {})
		}
	}

	object AccountKt {

		/**
		 * The user is unauthenticated and pendingAccount is null here. The view model is built in
		 * the body without remember, so a new one is created each time this lambda runs.
		 */
		@JvmField
		var lambda_1: @Composable () -> Unit = {

			val contact = defaultUSContact().copy(name = Name(firstName = "Ticket", lastName = "Buyerson"), email = "ticketbuyer@email.com")
			val pendingAccount: PendingAccount? = null
			val viewModel = SocialSignInViewModel(LocalContext.current)

			AccountCard(
				state = rememberReceiptState(
					userAuthenticated = false,
					transaction = testRegistration().transaction.copy(donor = TransactionDonor.Individual(contact)),
					pendingAccount = pendingAccount,
				),
				modifier = Modifier.padding(16.dp),
				viewModel = viewModel,
				onSubmit = { },
				onSignOut = { },
				onCreateAccount = { },
			)
		}

		/**
		 * Same as lambda_1 except for a non-null PendingAccount, whose email matches the contact's
		 * email.
		 */
		@JvmField
		var lambda_2: @Composable () -> Unit = {

			val contact = defaultUSContact().copy(name = Name(firstName = "Ticket", lastName = "Buyerson"), email = "ticketbuyer@email.com")
			val pendingAccount: PendingAccount = PendingAccount(contactId = 1L, email = "ticketbuyer@email.com", sessionId = "reset")
			val viewModel = SocialSignInViewModel(LocalContext.current)

			AccountCard(
				state = rememberReceiptState(
					userAuthenticated = false,
					transaction = testRegistration().transaction.copy(donor = TransactionDonor.Individual(contact)),
					pendingAccount = pendingAccount,
				),
				modifier = Modifier.padding(16.dp),
				viewModel = viewModel,
				onSubmit = { },
				onSignOut = { },
				onCreateAccount = { },
			)
		}
	}
}
