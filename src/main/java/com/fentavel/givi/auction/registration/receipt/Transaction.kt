/*
 * Renders the receipt card for an auction registration transaction with Jetpack Compose.
 * TransactionCard holds an expanded flag in remembered state: the clickable header row flips it,
 * the chevron animates toward a matching angle, and ExpandableContent is handed the detail
 * sections together with that flag. RegistrationContent draws nothing unless the transaction type
 * is AuctionRegistration. Otherwise it stacks the summary, payment, packages, optional add-ons,
 * promo codes and gift or donation sections, then the grand total and a receipt button. The button
 * passes the receipt URL up to TransactionCardContent, which opens it with an ACTION_VIEW intent.
 */
package com.fentavel.givi.auction.registration.receipt

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.model.transactions.RefundableAmount
import com.fentavel.androidcore.model.transactions.transaction.Transaction
import com.fentavel.givi.auction.ui.components.ExpandableContent
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.fentavel.givi.R
import com.fentavel.givi.auction.ui.theme.auctionIcon
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.OutlinedButton
import com.fentavel.androidcore.func.extensions.print
import com.fentavel.androidcore.model.transactions.transaction.TransactionType
import com.fentavel.givi.auction.ui.theme.auctionStdAction
import java.util.Date
import com.fentavel.androidcore.model.transactions.transaction.TransactionPaymentMethod
import com.fentavel.androidcore.model.transactions.transaction.TransactionDonor
import com.fentavel.androidcore.model.transactions.transaction.auction.TransactionAuctionPackage
import com.fentavel.givi.auction.ui.theme.AuctionTextPrimary
import com.fentavel.androidcore.model.transactions.transaction.auction.TransactionAuctionItem
import com.fentavel.androidcore.model.transactions.transaction.TransactionPromoCode
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.ui.tooling.preview.Preview
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.repository.mock.testRegistration

// Card summarizing a registration transaction, with an expandable details section.
@Composable
fun TransactionCard(transaction: Transaction) {
    // The flag lives in plain remember, not rememberSaveable, so it survives recomposition but
    // starts collapsed again whenever the card re-enters composition or the activity is recreated.
    var expanded by remember { mutableStateOf(false) }

    Card(
        shape = RoundedCornerShape(8.dp),
        elevation = 4.dp
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both this header and RegistrationHeader print totalAmount.final, so the total is
            // visible while the card is collapsed as well as in the header row.
            TransactionHeader(transaction.id, transaction.totalAmount)
            Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
            // RegistrationHeader does not own the state; it only reports the toggled value, and
            // this lambda writes it back so the whole card recomposes with the new flag.
            RegistrationHeader(transaction.totalAmount, expanded, { expanded = it })
            // Drawn only while expanded, so a collapsed card ends at the header row instead of a
            // trailing line with nothing under it.
            if (expanded) Divider(
                modifier = Modifier.fillMaxWidth(),
                color = auctionDivider
            )
            // LocalContext can only be read during composition, not inside a later click callback,
            // so it is captured here and passed down for the button handler to use.
            val context = LocalContext.current
            ExpandableContent(expanded) {
                TransactionCardContent(transaction, context)
            }
        }
    }
}

/**
 * The details of an expanded card: the registration content, whose receipt URL opens in a browser.
 */
@Composable
private fun TransactionCardContent(transaction: Transaction, context: Context) {
    // The receipt URL is parsed unchanged into a VIEW intent, and the system picks which installed
    // app handles it.
    RegistrationContent(transaction) { url ->
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

/**
 * Three centered 18sp lines with 16dp gaps: a confirmation message, the id after a hash sign (id
 * 1234 shows as "Transaction ID: #1234"), and the total's final value.
 */
@Composable
private fun TransactionHeader(
    transactionId: Long,
    transactionAmount: RefundableAmount
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "You've registered for the event!",
            fontSize = 18.sp,
            color = auctionTextPrimary
        )

        Text(
            text = "Transaction ID: #$transactionId",
            fontSize = 18.sp,
            color = auctionTextPrimary
        )

        Text(
            text = "Total: ${transactionAmount.final.printDollars()}",
            fontSize = 18.sp,
            color = auctionTextPrimary
        )
    }
}

// Clickable header row with the registration grand total and a chevron icon
// that rotates with the expanded state.
@Composable
private fun RegistrationHeader(
    amount: RefundableAmount,
    expanded: Boolean,
    onExpandChanged: (Boolean) -> Unit
) {
    // The drawable points up, so 0 degrees means expanded and 180 degrees turns it to point down
    // while collapsed.
    val icon = painterResource(R.drawable.icon_chevron_up)
    // Starting from the angle for the current flag means the first frame draws the chevron already
    // in place; remember keeps one Animatable across recompositions so its running value is not
    // lost.
    val rotation = remember { Animatable(if (expanded) 0f else 180f) }

    // Keyed on expanded, the effect restarts on each toggle, cancelling any animation still
    // running and animating from the current angle to the new target, so quick double taps reverse
    // smoothly.
    LaunchedEffect(expanded) {
        rotation.animateTo(if (expanded) 0f else 180f)
    }

    // The whole row is the tap target, and it always reports the negation of the flag it was
    // given.
    Row(
        modifier = Modifier.clickable { onExpandChanged(!expanded) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the text column take all leftover width, which keeps the chevron pinned
        // at the row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Registration Details",
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                "Grand Total: ${amount.final.printDollars()}",
                color = auctionTextPrimary,
                fontSize = 14.sp
            )
        }
        // The icon has no content description, so accessibility services skip it and the row's
        // text carries the meaning.
        Icon(
            icon, null,
            modifier = Modifier
                .padding(16.dp)
                .rotate(rotation.value),
            tint = auctionIcon
        )
    }
}

/**
 * Lays out the full registration breakdown in a 16dp-spaced column; each optional section carries
 * its own trailing divider inside its condition, so a skipped section never leaves two dividers in
 * a row.
 */
@Composable
private fun RegistrationContent(transaction: Transaction, onViewReceipt: (String) -> Unit) {
  // Only auction registrations are drawn by this composable.
  val type = transaction.type as? TransactionType.AuctionRegistration ?: return

  Column(
    modifier = Modifier.padding(vertical = 16.dp),
    verticalArrangement = Arrangement.spacedBy(16.dp)
  ) {
    RegisteredHeaderSection(transaction.date)
    Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
    // The payment method is passed through as is; PaymentDetailsSection prints its calculated name
    // and then its name.
    PaymentDetailsSection(transaction.payment)
    Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
    // The donor is passed along with the packages so that attendees without a name can be labelled
    // relative to the donor.
    PackageSection(type.packages, transaction.donor)
    Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
    // The add-on section and its divider appear only when at least one add-on exists, so
    // AddonSection never receives an empty list from here.
    if (type.addOns.isNotEmpty()) {
      AddonSection(type.addOns)
      Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
    }
    if (type.promoCodes.isNotEmpty()) {
      // The packages are passed as well so each code can list the packages whose promoCodesUsed
      // contain it.
      PromoCodesSection(type.promoCodes, type.packages)
      Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
    }
    // The test uses the original amounts while the section receives the final ones. If the final
    // values are both 0.0 but an original was positive, the section still shows, titled
    // "Donation", with no rows and a 0.0 subtotal.
    if (transaction.giftAssistAmount.original > 0.0 ||
      type.optionalDonation.original > 0.0) {
      GiftDonationSection(transaction.giftAssistAmount.final, type.optionalDonation.final)
      Divider(modifier = Modifier.fillMaxWidth(), color = auctionDivider)
    }
    // The grand total uses the transaction's own total, not a sum of the subtotals shown above.
    TotalSection(transaction.totalAmount)

    // The button only hands the URL to the callback; launching is left to the caller, which lets
    // the preview pass a no-op.
    OutlinedButton(
      onClick = { onViewReceipt(transaction.receipt.url) },
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
      border = BorderStroke(1.dp, auctionStdAction)
    ) {
      Text(text = "View Receipt", modifier = Modifier.padding(horizontal = 32.dp))
    }
  }
}

/**
 * Shows a bold Summary heading and the registration date, formatted by the print extension.
 */
@Composable
private fun RegisteredHeaderSection(date: Date) {
  Column(
    modifier = Modifier
      .padding(horizontal = 16.dp)
      .fillMaxWidth(),
    verticalArrangement = Arrangement.Top
  ) {
    Text(text = "Summary", color = auctionTextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Text(text = "Registered: ${date.print()}", color = auctionTextPrimary, fontSize = 18.sp)
  }
}

// Lays out a heading followed by the payment method's calculated name and its name.
@Composable
private fun PaymentDetailsSection(method: TransactionPaymentMethod) {
    // Each line is a separate 18sp Text under the bold heading, left aligned within 16dp side
    // padding.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Payment Details",
            color = auctionTextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = method.calculatedName,
            color = auctionTextPrimary,
            fontSize = 18.sp
        )
        Text(
            text = method.name,
            color = auctionTextPrimary,
            fontSize = 18.sp
        )
    }
}

// Lays out the packages list, a divider and the subtotal.
@Composable
private fun PackageSection(packages: List<TransactionAuctionPackage>, donor: TransactionDonor) {
    // The packages list sits inside its own 16dp vertical padding, followed by a divider and a
    // bold subtotal row.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Packages",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = auctionTextPrimary,
        )
        Column(
            modifier = Modifier.padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each package is drawn by PackageItem with the same donor, which is only used to name
            // attendees who have no name of their own.
            packages.forEach { tap ->
                PackageItem(tap, donor)
            }
        }
        Divider(
            color = auctionDivider,
            modifier = Modifier.fillMaxWidth(),
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(0.dp, 16.dp, 0.dp, 0.dp),
        ) {
            Text(
                text = "Subtotal",
                modifier = Modifier.weight(1f).padding(0.dp, 0.dp, 16.dp, 0.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = auctionTextPrimary,
            )
            // Sums the final amount of every package; packages of 100.0 and 50.0 give 150.0, and
            // an empty list gives 0.0.
            val subtotal = packages.sumOf { tap -> tap.amount.final }
            Text(
                text = subtotal.printDollars(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = auctionTextPrimary,
            )
        }
    }
}

// Draws a purchased package with its name, attendee lines and amount.
@Composable
private fun PackageItem(
    tap: TransactionAuctionPackage,
    donor: TransactionDonor
) {
    // Top alignment keeps the amount level with the package name even when many attendee lines
    // follow.
    Row(verticalAlignment = Alignment.Top) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = tap.name,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = AuctionTextPrimary,
            )

            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // Every attendee contact gets one entry, and the email line is still shown under a
                // "Guest of" or "Open Ticket" label when an address exists.
                tap.attendeeContacts.forEach { attendee ->
                    PackageParticipants(
                        // Unnamed attendees are shown as the donor's guest, or as an open ticket
                        name = attendee.name?.fullName
                            ?: donor.transactionContact?.name?.fullName?.let { "Guest of $it" }
                            ?: "Open Ticket",
                        email = attendee.email
                    )
                }
            }
        }

        // The per-package price is the amount's final value, the same value the subtotal adds up.
        Text(
            text = tap.amount.final.printDollars(),
            fontSize = 16.sp,
            color = AuctionTextPrimary
        )
    }
}


// Draws a single attendee's name and email lines.
@Composable
private fun PackageParticipants(
    name: String,
    email: String?
) {
    Column {
        Text(
            text = name,
            fontSize = 16.sp,
            color = AuctionTextPrimary
        )

        // A null email adds no Text at all, so no blank line is left under the name.
        if (email != null) Text(
            text = email,
            fontSize = 16.sp,
            color = AuctionTextPrimary,
        )
    }
}

// Draws the add-ons section of the receipt: a heading, each add-on line, a divider,
// and the subtotal row.
@Composable
private fun AddonSection(addons: List<TransactionAuctionItem>) {
    // Called only with a non-empty list, since RegistrationContent checks isNotEmpty first.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
    ) {
        Text(
            text = "Add-ons",
            color = auctionTextPrimary,
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp,
        )
        Column(
            modifier = Modifier.padding(vertical = 16.dp),
        ) {
            // Add-ons keep the order of the list; the inner column has no spacing, so items sit
            // directly under each other.
            addons.forEach { item ->
                AddonItem(item = item)
            }
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = auctionDivider,
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(top = 16.dp),
        ) {
            Text(
                text = "Subtotal",
                color = auctionTextPrimary,
                fontSize = 16.sp,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp),
                fontWeight = FontWeight.Bold,
            )
            // Adds each item's total.final, which AddonItem also shows per row; totals of 20.0 and
            // 15.0 give 35.0.
            Text(
                text = addons.sumOf { it.total.final }.printDollars(),
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

// Lays out a single add-on item: its title, its quantity, and its total price.
@Composable
private fun AddonItem(item: TransactionAuctionItem) {
    // The title and quantity column takes the spare width through weight 1f, leaving the price at
    // the row's end.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.title,
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The quantity is printed raw, so 3 shows as "Qty: 3".
            Text(
                text = "Qty: ${item.quantity}",
                color = auctionTextPrimary,
                fontSize = 16.sp,
            )
        }
        Text(
            text = item.total.final.printDollars(),
            color = auctionTextPrimary,
            fontSize = 16.sp,
        )
    }
}

// Draws each promo code with the packages it was used on, then the subtotal of all discounts.
@Composable
private fun PromoCodesSection(
    promoCodes: List<TransactionPromoCode>,
    auctionPackages: List<TransactionAuctionPackage>
) {
    // Packages each promo code was used on
    val uniquePackages = promoCodes
        .associateWith { code -> auctionPackages.filter { pkg -> pkg.promoCodesUsed.contains(code.code) } }
    // The packages map above is keyed by each promo code object and built once per composition
    // from the list given.
    Column(
        modifier = Modifier.padding(
            horizontal = 16.dp
        )
    ) {
        Text(
            text = "Promo Codes",
            color = auctionTextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Column(
            modifier = Modifier.padding(
                vertical = 16.dp
            ),
            verticalArrangement = Arrangement.spacedBy(
                16.dp
            )
        ) {
            // Every code in promoCodes is a key of the map, so the lookup finds it, and the
            // empty-list fallback only satisfies the nullable type. A code found in no package's
            // promoCodesUsed shows without package names.
            promoCodes.forEach { promoCode ->
                PromoCodeItem(
                    promoCode,
                    uniquePackages[promoCode] ?: listOf()
                )
            }
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = auctionDivider,
        )
        Row(
            modifier = Modifier.padding(
                top = 16.dp
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Subtotal",
                modifier = Modifier
                    .weight(1f, true)
                    .padding(end = 16.dp),
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // Each discountAmount is negated before summing, so discounts of 10.0 and 5.0 print as
            // a subtotal of -15.0, in the action color.
            Text(
                text = promoCodes.sumOf { -it.discountAmount }
                    .printDollars(),
                color = auctionStdAction,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

// One promo code row: the code with the names of its packages, and the discount amount.
@Composable
private fun PromoCodeItem(code: TransactionPromoCode, list: List<TransactionAuctionPackage>) {
    Row(verticalAlignment = Alignment.Top) {
        Column (
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = code.code,
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // Lists the names of the packages that used this code, one line each, under the code
            // in bold.
            for (item in list) {
                Text(
                    text = item.name,
                    color = auctionTextPrimary,
                    fontSize = 16.sp
                )
            }
        }

        // Negated like the subtotal, so a discount of 10.0 is shown as -10.0.
        Text(
            text = (-code.discountAmount).printDollars(),
            color = auctionStdAction,
            fontSize = 16.sp
        )
    }
}

// Receipt section that shows the gift assist and donation amounts, their heading, and the subtotal.
@Composable
private fun GiftDonationSection(
    giftAssist: Double,
    donation: Double
){
    // The title depends on the final amounts: both above zero gives "Gift Assist & Donations",
    // only gift assist gives "Gift Assist", and every other case, including both zero, gives
    // "Donation".
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        Text(
            text = if(giftAssist > 0 && donation > 0) "Gift Assist & Donations"
            else if(giftAssist > 0) "Gift Assist"
            else "Donation",
            color = auctionTextPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // Donation
        if(donation > 0) {
            // The donation row is drawn before the gift assist row, and only when the donation is
            // above zero.
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = "Donation", color = auctionTextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(text = "Thanks for giving", color = auctionTextPrimary, fontSize = 16.sp)
                }
                // The amount Text sets no color, so it takes the surrounding default content color
                // rather than auctionTextPrimary.
                Text(text = donation.printDollars())
            }
        }
        // Gift Assist
        if(giftAssist > 0) {
            // Shown only for a gift assist above zero, with the same layout as the donation row.
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = "Gift Assist Fee", color = auctionTextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(text = "Thanks for giving", color = auctionTextPrimary, fontSize = 16.sp)
                }
                Text(text = giftAssist.printDollars())
            }
        }

        // Divider
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = auctionDivider
        )

        // Subtotal
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp),
                text = "Subtotal",
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // Adds the two final values shown above; a gift assist of 5.0 and a donation of 20.0
            // print as 25.0.
            Text(
                text = (giftAssist + donation).printDollars(),
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Bottom line of the breakdown in 24sp semi-bold: the label takes spare width and the final total
 * sits at the row's end.
 */
@Composable
private fun TotalSection(amount: RefundableAmount) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = "Grand Total",
            color = auctionTextPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp)
        )
        Text(
            text = amount.final.printDollars(),
            color = auctionTextPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}


/**
 * Renders RegistrationContent from the testRegistration mock inside the app theme, with a no-op
 * receipt callback so the button does nothing in the preview.
 */
@Preview
@Composable
private fun RegistrationContentPreview() {
    AuctionTheme {
        BoxWithConstraints {
            RegistrationContent(testRegistration().transaction, {})
        }
    }
}
