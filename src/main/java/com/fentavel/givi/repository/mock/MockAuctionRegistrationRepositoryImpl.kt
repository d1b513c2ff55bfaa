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
 * Builds a fixed, accepted auction registration without any network call. A new object is built on
 * each call.
 */
fun testRegistration(): RegistrationResponse
{
    // dueDate is Date(), so it holds the time of each call and differs between calls. The package
    // line gives qty 2 × cost 10 = 20, the value used for totalDue. The attendee list mixes a
    // named contact, email-only contacts and an empty Contact(). The package's promoCodeApplied
    // entry uses the same "5OFF" string as promoCodesApplied.
    val transaction = Transaction(
        id = 1,
        organization = SlimOrganization(
            id = 1,
            name = "Organization",
        ),
        form = MinifiedForm(
            id = 1,
            name = "Form",
            organizationName = "Organization",
            type = FormType.AUCTION,
            status = Status.ACTIVE,
        ),
        status = TransactionStatus.ACCEPTED,
        totalDue = (20).asRefundable(),
        dueDate = Date(),
        type = TransactionType.AuctionRegistration(
            packages = listOf(
                TransactionAuctionPackage(
                    name = "Package",
                    qty = 2,
                    cost = 10.asRefundable(),
                    promoCodeApplied = listOf("5OFF"),
                    programLanguageFields = listOf(),
                    packageCustomFields = listOf(),
                    attendees = listOf(
                        Contact(name = Name("First", "Last"), email = "email@email.com"),
                        Contact(email = "email@email.com"),
                        Contact(email = "email@email.com"),
                        Contact(),
                    )
                )
            ),
            total = 5.asRefundable(),
            promoCodesApplied = listOf(TransactionPromoCode("5OFF", 10.0)),
            fields = listOf(),
            transactionAuctionItems = listOf(
                TransactionAuctionItem(
                    quantity = 1,
                    title = "Add-On Item",
                    type = AuctionCategoryType.AUCTION,
                    price = 10.asRefundable(),
                    id = 1,
                    attendeeId = 1,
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
            receiptUrl = "https://organization.example"
        ),
        netPayment = 5.asRefundable(),
        paymentMethod = TransactionPaymentMethod(
            type = PaymentMethodType.CreditCard(CreditCardType.VISA),
            cardholderName = "Cardholder Name",
            last4 = "1111",
            billingAddress = defaultUSAddress(),
        ),
        processor = "Givi",
    )

    // Only the transaction is set on the response.
    return RegistrationResponse(
        transaction = transaction
    )
}
