/*
 * Builds the ticket finder's FindTicketOtpState inside composition, with defaults for each of its
 * parts: a nav controller, a coroutine scope, email and password sheet states with fixed titles,
 * and view models made by factories over the provided repositories. A caller can pass any of these
 * to replace its default.
 */
@file:JvmName("FindTicketOtpStateKt")

package com.fentavel.givi.otp.auction.findTicket.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.fentavel.givi.otp.CreatePasswordState
import com.fentavel.givi.otp.EmailEntryState
import com.fentavel.givi.otp.rememberCreatePasswordState
import com.fentavel.givi.otp.rememberEmailEntryState
import com.fentavel.givi.repository.provider.AccountRepositoryProvider
import com.fentavel.givi.repository.provider.AuctionOtpCodeRepositoryProvider
import com.fentavel.givi.viewmodel.AccountViewModel
import com.fentavel.givi.viewmodel.otp.AuctionOtpViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * remember has no keys, so the state is built once per composition and later changes to auctionId
 * or any other argument are ignored; the same instance keeps its page, ticket status and errors
 * across recompositions.
 */
@Composable
fun rememberFindTicketOtpState(
    auctionId: Long? = null,
    controller: NavHostController = rememberNavController(),
    scope: CoroutineScope = rememberCoroutineScope(),
    emailEntryState: EmailEntryState = rememberEmailEntryState(
        "Let's find your ticket",
        "Enter the email used when registering for this event"
    ),
    createPasswordState: CreatePasswordState = rememberCreatePasswordState(
        "Almost there!",
        "Please finish setting up you Givi account to participate in the auction"
    ),
    otpViewModel: AuctionOtpViewModel = viewModel(factory = AuctionOtpViewModel.Factory(AuctionOtpCodeRepositoryProvider.repo)),
    accountViewModel: AccountViewModel = viewModel(factory = AccountViewModel.Factory(AccountRepositoryProvider.repo))
): FindTicketOtpState = remember { FindTicketOtpState(auctionId, controller, scope, emailEntryState, createPasswordState, otpViewModel, accountViewModel) }
