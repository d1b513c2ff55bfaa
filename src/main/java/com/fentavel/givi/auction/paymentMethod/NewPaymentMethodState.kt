/*
 * Holds the Compose-observable form state for adding a credit card or eCheck payment method with a
 * billing address, and builds a PaymentMethodResult from it. Each update method writes one value
 * through its private setter and then reruns validate, so readyToContinue and creditCardError
 * follow the latest input. validate chooses the card or eCheck checks from selectedTab, then
 * checks the billing contact. buildResult reads the same values without validating them.
 */
package com.fentavel.givi.auction.paymentMethod

import android.text.TextUtils
import androidx.compose.runtime.mutableStateOf
import com.fentavel.androidcore.func.creditCard.CreditCardUtils
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.payments.Expiration
import com.fentavel.androidcore.model.payments.PaymentInfo
import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.payments.types.accepts
import com.fentavel.androidcore.model.payments.types.acceptsCreditCards
import com.fentavel.givi.auction.paymentMethod.model.PaymentMethodResult

/**
 * A non-null accountId makes the CVV optional in validate; acceptedPaymentMethods sets the
 * starting tab and which card types are accepted.
 */
class NewPaymentMethodState(
    val accountId: Long?,
    billingAddress: Contact,
    val acceptedPaymentMethods: List<PaymentMethodType>
) {
    /**
     * Each observable property uses this pattern: a MutableState read by the getter so composables
     * recompose on change, and a private setter so only this class can change it.
     */
    private val paymentMethodFieldsState = mutableStateOf(PaymentMethodFields())
    var paymentMethodFields: PaymentMethodFields
        get() = paymentMethodFieldsState.value
        private set(value) { paymentMethodFieldsState.value = value }

    private val billingAddressState = mutableStateOf(billingAddress)
    var billingAddress: Contact
        get() = billingAddressState.value
        private set(value) { billingAddressState.value = value }

    private val isDefaultPaymentState = mutableStateOf(true)
    var isDefaultPayment: Boolean
        get() = isDefaultPaymentState.value
        private set(value) { isDefaultPaymentState.value = value }

    private val setPersonalAddressState = mutableStateOf(true)
    var setPersonalAddress: Boolean
        get() = setPersonalAddressState.value
        private set(value) { setPersonalAddressState.value = value }

    /**
     * Starts on CREDIT_CARD only when the accepted methods include credit cards; otherwise ECHECK.
     */
    private val selectedTabState = mutableStateOf(
        if (acceptedPaymentMethods.acceptsCreditCards()) {
            PaymentTabSelection.CREDIT_CARD
        } else {
            PaymentTabSelection.ECHECK
        }
    )
    var selectedTab: PaymentTabSelection
        get() = selectedTabState.value
        private set(value) { selectedTabState.value = value }

    /**
     * Recomputed only by the update methods, so it stays false after construction until the first
     * update, even if the initial address is complete.
     */
    private val readyToContinueState = mutableStateOf(false)
    var readyToContinue: Boolean
        get() = readyToContinueState.value
        private set(value) { readyToContinueState.value = value }

    /**
     * Set as a side effect of validate, which is public, while the credit card tab is selected;
     * the eCheck tab leaves it unchanged.
     */
    private val creditCardErrorState = mutableStateOf(CreditCardError.NONE)
    var creditCardError: CreditCardError
        get() = creditCardErrorState.value
        private set(value) { creditCardErrorState.value = value }

    fun selectTab(selection: PaymentTabSelection) {
        selectedTab = selection
        checkReadyToContinue()
    }

    fun updateIsDefaultPayment(checked: Boolean) {
        isDefaultPayment = checked
        checkReadyToContinue()
    }

    fun updateSetPersonalAddress(checked: Boolean) {
        setPersonalAddress = checked
        checkReadyToContinue()
    }

    fun updatePaymentMethodFields(fields: PaymentMethodFields) {
        paymentMethodFields = fields
        checkReadyToContinue()
    }

    fun updateBillingAddress(address: Contact) {
        billingAddress = address
        checkReadyToContinue()
    }

    private fun checkReadyToContinue() {
        readyToContinue = validate()
    }

    fun validate(): Boolean {
        val fields = paymentMethodFields
        val isPaymentValid =
            if (selectedTab == PaymentTabSelection.CREDIT_CARD) {
                // A blank number is not ready but clears the error.
                if (fields.cardNumber.isBlank()) {
                    creditCardError = CreditCardError.NONE
                    false
                } else {
                    val cardType = CreditCardType.fromCardNumber(fields.cardNumber)
                    // CreditCardUtils checks the number only once its length equals the detected
                    // type's numberLength; a failed check returns from validate at once, skipping
                    // the address checks.
                    if (fields.cardNumber.length == cardType.numberLength()) {
                        if (!CreditCardUtils.validateCardNumber(fields.cardNumber)) {
                            creditCardError = CreditCardError.INVALID
                            return false
                        }
                        creditCardError = CreditCardError.NONE
                    }
                    // For these two types the error is cleared and no length check applies, so the
                    // outcome rests on the expiration and CVV checks.
                    if (cardType == CreditCardType.INSUFFICIENT_DIGITS || cardType == CreditCardType.UNKNOWN) {
                        creditCardError = CreditCardError.NONE
                    } else if (!acceptedPaymentMethods.accepts(cardType)) {
                        creditCardError = CreditCardError.UNSUPPORTED
                        return false
                    } else {
                        creditCardError = CreditCardError.NONE
                        // A known, accepted type whose length differs from numberLength fails
                        // without setting an error.
                        if (fields.cardNumber.length != cardType.numberLength()) return false
                    }
                    // Expiration must be exactly four digits with no slash, so "1226" passes and
                    // "12/26" fails; a digits-only CVV is required only when accountId is null.
                    fields.expiration.isNotEmpty() &&
                            fields.expiration.length == 4 &&
                            TextUtils.isDigitsOnly(fields.expiration) &&
                            (accountId != null ||
                                    (fields.cvv.isNotEmpty() && TextUtils.isDigitsOnly(fields.cvv)))
                }
            } else {
                // The eCheck tab requires only that both fields are non-empty, with no format
                // check.
                fields.routingNumber.isNotEmpty() &&
                        fields.accountNumber.isNotEmpty()
            }

        if (!isPaymentValid) return false

        // First and last name are required whether or not the nested address is present.
        val address = billingAddress
        // A missing address is accepted; a present one must be complete.
        return !address.name?.first.isNullOrEmpty() &&
                !address.name?.last.isNullOrEmpty() &&
                (address.address == null ||
                        (!address.address?.addressOne.isNullOrEmpty() &&
                                !address.address?.city.isNullOrEmpty() &&
                                !address.address?.zip.isNullOrEmpty() &&
                                !address.address?.country.isNullOrEmpty() &&
                                !address.address?.state.isNullOrEmpty()))
    }

    /**
     * Uses whatever values are current without calling validate; the fields of the unselected tab
     * are ignored.
     */
    fun buildResult(): PaymentMethodResult {
        val fields = paymentMethodFields
        val paymentInfo = if (selectedTab == PaymentTabSelection.CREDIT_CARD) {
            PaymentInfo.CreditCard(
                fields.cardNumber,
                Expiration.fromStringNoSlash(fields.expiration),
                fields.cvv.ifBlank { null }
            )
        } else {
            PaymentInfo.ECheck(fields.routingNumber, fields.accountNumber)
        }
        return PaymentMethodResult(paymentInfo, billingAddress)
    }
}
