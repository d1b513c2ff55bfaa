/*
 * Builds one fixed auction-registration Transaction and wraps it in a RegistrationResponse. The
 * single function takes no input and builds every object again on each call. The transaction is
 * ACCEPTED, has an individual donor, a VISA card payment and a receipt, and its type holds one
 * package, one add-on, an optional donation and a promo code. Callers get the same figures every
 * time, except for the timestamp. They can compare fields such as totalAmount, package
 * participants and attendee contacts against known values.
 */
package com.fentavel.givi.repository.mock

import com.fentavel.androidcore.model.category.AuctionCategoryType
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.androidcore.model.contact.defaultUSAddress
import com.fentavel.androidcore.model.form.FormType
import com.fentavel.androidcore.model.form.MinifiedForm
import com.fentavel.androidcore.model.organization.SlimOrganization
import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.androidcore.model.payments.types.PaymentMethodType
import com.fentavel.androidcore.model.status.Status
import com.fentavel.androidcore.model.transactions.asRefundable
import com.fentavel.androidcore.model.transactions.transaction.Transaction
import com.fentavel.androidcore.model.transactions.transaction.TransactionDonor
import com.fentavel.androidcore.model.transactions.transaction.TransactionPaymentMethod
import com.fentavel.androidcore.model.transactions.transaction.TransactionPromoCode
import com.fentavel.androidcore.model.transactions.transaction.TransactionReceipt
import com.fentavel.androidcore.model.transactions.transaction.TransactionStatus
import com.fentavel.androidcore.model.transactions.transaction.TransactionType
import com.fentavel.androidcore.model.transactions.transaction.auction.TransactionAuctionItem
import com.fentavel.androidcore.model.transactions.transaction.auction.TransactionAuctionPackage
import com.fentavel.givi.repository.requestResponse.auction.RegistrationResponse
import java.util.Date

/**
 * Every money amount goes through asRefundable(), so each is a refundable amount and not a bare
 * number. The donation is 5, the add-on total is 10 with quantity 1, and giftAssistAmount is 0.
 * Event is null, and refunds is null, so no refund records are attached. The organization's forms
 * and the form's events are also null, so code reading this transaction must accept those nulls.
 * The receipt url is a fixed placeholder domain.
 */
fun testRegistration(): RegistrationResponse
{
    // date is Date(), so it holds the time of each call and differs between calls. The package
    // line gives 2 participants × amount 10 = 20, the value used for totalAmount. The attendee list
    // mixes a named contact, email-only contacts and an empty Contact(). The package's
    // promoCodesUsed entry uses the same "5OFF" string as promoCodes.
    val transaction = Transaction(
        id = 1,
        organization = SlimOrganization(
            id = 1,
            name = "Organization",
            forms = null,
        ),
        form = MinifiedForm(
            id = 1,
            name = "Form",
            orgName = "Organization",
            productType = FormType.AUCTION,
            events = null,
            status = Status.ACTIVE,
        ),
        event = null,
        status = TransactionStatus.ACCEPTED,
        totalAmount = (20).asRefundable(),
        date = Date(),
        type = TransactionType.AuctionRegistration(
            packages = listOf(
                TransactionAuctionPackage(
                    name = "Package",
                    participants = 2,
                    amount = 10.asRefundable(),
                    promoCodesUsed = listOf("5OFF"),
                    packageFields = listOf(),
                    attendeeFields = listOf(),
                    attendeeContacts = listOf(
                        Contact(name = Name("First", "Last"), email = "email@email.com"),
                        Contact(email = "email@email.com"),
                        Contact(email = "email@email.com"),
                        Contact(),
                    )
                )
            ),
            optionalDonation = 5.asRefundable(),
            promoCodes = listOf(TransactionPromoCode("5OFF", 10.0)),
            eventWideCustomFields = listOf(),
            addOns = listOf(
                TransactionAuctionItem(
                    quantity = 1,
                    title = "Add-On Item",
                    type = AuctionCategoryType.AUCTION,
                    total = 10.asRefundable(),
                    id = 1,
                    number = 1,
                    attribute = null,
                )
            ),
        ),
        donor = TransactionDonor.Individual(
            contact = Contact(
                name = Name(
                    first = "First",
                    last = "Last"
                )
            )
        ),
        receipt = TransactionReceipt(
            id = 1,
            url = "https://organization.example"
        ),
        giftAssistAmount = 0.asRefundable(),
        payment = TransactionPaymentMethod(
            type = PaymentMethodType.CreditCard(CreditCardType.VISA),
            name = "Cardholder Name",
            lastFour = "1111",
            billingAddress = defaultUSAddress(),
        ),
        source = "Givi",
        refunds = null,
    )

    // pendingAccount is null, so a caller that branches on a pending account always takes the
    // no-account path with this response.
    return RegistrationResponse(
        transaction = transaction,
        pendingAccount = null
    )
}
