/*
 * Drives the auction registration view model through package and add-on choices, a donation, gift
 * assist and promo codes, and checks the grand total after each step. Two collectors on the main
 * dispatcher keep grandTotal and totalPromoDiscounts flowing for the whole test, and the local
 * `total` polls until grandTotal is within 0.001 of the expected sum. Promo results are made by a
 * separate PromoCodeViewModel and reach the registration model only through
 * handleApplyPromoCodeResult, so each code must finish validating before its result is handed
 * over. The screen scope is cancelled last, which ends both collectors.
 */
package com.fentavel.givi.auction

import backend.BackendServer
import com.fentavel.givi.auction.registration.reviewScreen.model.ApplyPromoResult
import com.fentavel.givi.repository.provider.AuctionRegistrationRepositoryProvider
import com.fentavel.givi.repository.provider.PromoCodeRepositoryProvider
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel
import com.fentavel.givi.viewmodel.PromoCodeViewModel
import com.fentavel.givi.waitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.abs

/** The registration's total: packages and add-ons, less promo discounts, plus donation and gift assist. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTotalsTest {

    @Test
    fun totalFollowsSelectionsPromosDonationAndGiftAssist() {
        // The backend is stopped and started again before the view model makes any request.
        BackendServer.stop(); BackendServer.start()
        val vm = AuctionRegistrationViewModel(null, AuctionRegistrationRepositoryProvider.repo)
        val screen = CoroutineScope(Dispatchers.Main)
        // Each flow gets a collector for the test's life, as a screen observing it would give.
        screen.launch { vm.grandTotal.collect {} }
        screen.launch { vm.totalPromoDiscounts.collect {} }
        // The 0.001 margin absorbs floating-point error in sums such as 220.0 + 6.6.
        fun total(expected: Double) = waitUntil { abs(vm.grandTotal.value - expected) < 0.001 }

        vm.updateRegistrationDetails(4001)
        // Selections are made only after both lists have loaded, because first throws when 4101 or
        // 5103 is absent.
        waitUntil { vm.packages.value.size == 2 && vm.addons.value.isNotEmpty() }
        val general = vm.packages.value.first { it.id == 4101L }
        val wine = vm.addons.value.first { it.id == 5103L }
        vm.updatePackageSelection(general, 2)
        vm.updateAddonSelection(wine, 2)
        vm.updateOptionalDonation(20.0)
        // Two packages and two add-ons come to 150 + 50 = 200 here, and the donation raises it to
        // 220.
        total(150.0 + 50.0 + 20.0)
        vm.updateGiftAssistEnabled(true)
        // Gift assist adds 6.6 on top of 220, which is 3 percent of it.
        total(220.0 + 6.6)

        val promos = PromoCodeViewModel(PromoCodeRepositoryProvider.repo).apply { setForm(4001); setPackageIds(listOf(4101L)) }
        // Every result is handed to the registration model, not only the valid one, so the
        // rejected statuses must leave the discounts untouched.
        for ((code, status) in listOf("TABLE60" to ApplyPromoResult.Status.NO_PACKAGES,
                "EARLY25" to ApplyPromoResult.Status.EXPIRED, "NOPE" to ApplyPromoResult.Status.INVALID,
                "GALA10" to ApplyPromoResult.Status.VALID)) {
            promos.validatePromoCode(code)
            // Waiting on both the expected status and loading being done keeps the previous code's
            // result from being handed on a second time.
            waitUntil { promos.promoResult.value.status == status && promos.loading.value != true }
            vm.handleApplyPromoCodeResult(promos.promoResult.value)
        }
        waitUntil { vm.totalPromoDiscounts.value.singleOrNull()?.discount == 15.0 }
        // The single 15.0 discount brings 220 down to 205, and gift assist follows it: 6.15 is 3
        // percent of 205.
        total(205.0 + 6.15)

        // Unselecting the code's only package drops the code; with nothing to pay gift assist goes off.
        vm.updatePackageSelection(general, 0)
        assertTrue(vm.appliedPromoCodes.value.isEmpty())
        vm.removeAddon(wine)
        vm.updateOptionalDonation(0.0)
        // With no package, no add-on and no donation, the total must reach exactly zero.
        total(0.0)
        assertEquals(false, vm.giftAssistEnabled.value)
        screen.cancel()
    }
}
