/*
 * Shows a picker for a ticket holder's saved payment methods and checks the holder in with the one
 * chosen. onCreate reads the TicketHolder from the intent and finds its Event among the upcoming
 * events, finishing early if either is missing. It then composes a screen that combines three
 * things: the observed payment-method list, the event's accepted-method filter, and the default
 * payment stored in the Realm Session. newPaymentMethod opens the add-method screen using the same
 * filter.
 */
package com.fentavel.givi.auction.selectPaymentMethod

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.fentavel.androidcore.model.payments.payment_methods.PaymentMethod
import com.fentavel.givi.R
import com.fentavel.givi.activity.PaymentMethodActivity
import com.fentavel.givi.auction.registration.bridge.toCorePaymentMethod
import com.fentavel.givi.auction.selectPaymentMethod.state.rememberSelectPaymentMethodState
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.base.BaseActivity
import com.fentavel.givi.func.extension.toAcceptedMethods
import com.fentavel.givi.model.Event
import com.fentavel.givi.model.Form
import com.fentavel.givi.model.Session
import com.fentavel.givi.model.TicketHolder
import com.fentavel.givi.singleton.DataRequestQueue
import io.realm.Realm
import kotlin.io.use

class SelectPaymentMethodActivity: BaseActivity() {

    lateinit var ticketHolder: TicketHolder
    private lateinit var event: Event

    override fun onCreate(savedInstanceState: Bundle?) {
        isAuctionKiller = false
        super.onCreate(savedInstanceState)

        // If the extra is missing or is not a TicketHolder, the activity finishes and onCreate
        // returns before any content is set.
        ticketHolder = (intent.getSerializableExtra(TICKETHOLDER) as? TicketHolder)
            ?: return run { endActivity() }

        // Looks up the event by the holder's event key among upcoming events; with no match the
        // activity also ends, so event is initialized whenever the screen's callbacks can run.
        event = DataRequestQueue.getInstance().upcomingEvents.get(ticketHolder.event)
            ?: return run { endActivity() }

        val acceptedMethods = event.paymentFilter.toAcceptedMethods()

        setContent {
            val holders = remember { mutableStateOf<List<PaymentMethod>>(emptyList()) }
            // Wrapping observe in remember registers the observer once per composition, not on
            // every recomposition; each emission replaces the whole list and drops entries whose
            // conversion returns null.
            remember {
                DataRequestQueue.getInstance().paymentMethodLiveData.observe(this@SelectPaymentMethodActivity) { methods ->
                    holders.value = methods
                        .mapNotNull { it.toCorePaymentMethod() }
                        .map { it.paymentMethod }
                }
            }

            // Falls back to 0L when Realm, the Session or its default payment is absent; the
            // confirm check below treats 0L as no selection.
            val defaultPayment = Realm.getDefaultInstance()?.use { realm ->
                realm.where(Session::class.java).findFirst()?.defaultPayment
            } ?: 0L
            val selectPaymentState = rememberSelectPaymentMethodState(
                paymentMethods = holders.value,
                acceptablePaymentMethods = acceptedMethods,
                initialSelection = defaultPayment
            )

            AuctionTheme {
                SelectPaymentMethodContent(
                    selectPaymentState,
                    ::newPaymentMethod,
                    ::endActivity
                ) {
                    // Only check in once a saved payment method has been chosen
                    if (selectPaymentState.selectedMethod > 0L) {
                        checkinTicket(ticketHolder, selectPaymentState.selectedMethod)
                    }
                }
            }
        }
    }

    /**
     * Copies the event's payment filter into a fresh Form so the new method is offered under the
     * same restrictions as this list.
     */
    fun newPaymentMethod() {
        val form = Form()
        form.paymentFilter = event.paymentFilter

        val intent = Intent(this, PaymentMethodActivity::class.java)
        intent.putExtra("form", form)
        intent.putExtra("ticketHolder", ticketHolder)
        intent.putExtra("eventOnboarding", true)
        startActivity(intent)
    }

    /**
     * Used both when the intent data is invalid and as the screen's back action, with a
     * left-to-right slide.
     */
    private fun endActivity() {
        finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, ticketHolder: TicketHolder): Intent {
            return Intent(context, SelectPaymentMethodActivity::class.java)
                .apply { putExtra(TICKETHOLDER, ticketHolder) }
        }
        private const val TICKETHOLDER = "ticketHolder"
    }
}
