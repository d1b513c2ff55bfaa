/*
 * Shows a scrolling list of cards, one per package container, for entering ticket custom fields.
 * Each card has a header, a section for package-wide fields and one section per participant. Edits
 * travel upward: an edited field or participant is merged into a copy of the card's container, and
 * that whole new container goes to onPackageDetailsUpdated. Own-ticket and copy requests pass
 * through unchanged. No state is kept here, so the caller must own the list and supply updated
 * containers for any change to appear.
 */
package com.fentavel.givi.auction.registration.ticketFieldsScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.replace
import com.fentavel.androidcore.model.auction.packages.Package
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.givi.R
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.CopyContainer
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.PackageCustomFieldContainer
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.PackageParticipantInfo
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.ParticipantIdentifier
import com.fentavel.givi.auction.ui.components.CustomFieldItem
import com.fentavel.givi.auction.ui.components.quantityResource
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.giviPurple
import com.fentavel.givi.auction.ui.theme.shapes

@Composable
fun TicketFieldsContent(
    packageDetails: List<PackageCustomFieldContainer>,
    ownTicketSelections: List<ParticipantIdentifier>,
    copyList: List<CopyContainer>,
    onOwnTicketUpdated: (identifier: ParticipantIdentifier, hasOwnTicket: Boolean) -> Unit,
    onRequestCopy: (
        destinationIdentifier: ParticipantIdentifier,
        sourceIdentifier: ParticipantIdentifier
    ) -> Unit,
    onPackageDetailsUpdated: (PackageCustomFieldContainer) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Items are built by index, with no key, so Compose tells cards apart only by position in
        // packageDetails. Every card gets the same selection list, copy list and callbacks.
        items(packageDetails.size) { index: Int ->
            PackageFieldsCard(
                packageDetails[index],
                ownTicketSelections,
                copyList,
                onOwnTicketUpdated,
                onRequestCopy,
                onPackageDetailsUpdated
            )
        }
    }
}

/**
 * Turns field-level and participant-level edits into whole-container updates. The header's
 * required badge comes from fieldContainer.hasRequiredFields().
 */
@Composable
fun PackageFieldsCard(
    fieldContainer: PackageCustomFieldContainer,
    ownTicketSelections: List<ParticipantIdentifier>,
    copyList: List<CopyContainer>,
    onOwnTicketUpdated: (identifier: ParticipantIdentifier, hasOwnTicket: Boolean) -> Unit,
    onRequestCopy: (
        destinationIdentifier: ParticipantIdentifier,
        sourceIdentifier: ParticipantIdentifier
    ) -> Unit,
    onFieldUpdated: (PackageCustomFieldContainer) -> Unit,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        shape = shapes.medium,
        elevation = 8.dp
    ) {
        Column {
            PackageFieldsHeader(
                fieldContainer.ticket,
                fieldContainer.number,
                fieldContainer.hasRequiredFields(),
                Modifier.padding(16.dp)
            )
            Divider(color = auctionDivider)
            PackageFieldsContent(
                fieldContainer,
                ownTicketSelections,
                copyList,
                onEventFieldUpdated = { customField: CustomField ->
                    onFieldUpdated(
                        fieldContainer.copy(
                            packageFields = fieldContainer.packageFields.replace(customField) { field ->
                                field.id == customField.id
                            }
                        )
                    )
                },
                onOwnTicketUpdated = onOwnTicketUpdated,
                onRequestCopy = onRequestCopy,
                onParticipantUpdated = { participant: PackageParticipantInfo ->
                    onFieldUpdated(
                        fieldContainer.copy(
                            attendeeFields = fieldContainer.attendeeFields.replace(participant) {
                                // Participants are matched by identifier rather than by list
                                // position, and the rest of attendeeFields is left as it was.
                                it.identifier == participant.identifier
                            }
                        )
                    )
                }
            )
        }
    }
}

/**
 * Renders the title "#number • name", a tickets-available line driven by numberOfAttendees, and a
 * required badge at the trailing edge when asked.
 */
@Composable
private fun PackageFieldsHeader(
    ticket: Package,
    number: Int,
    hasRequiredFields: Boolean,
    modifier: Modifier = Modifier
) {
    Row(modifier = modifier) {
        // weight(1f) gives the text column the width left over, so the badge stays at the far end
        // and long names wrap instead of pushing it out.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = "#${number} • ${ticket.name}",
                modifier = Modifier.fillMaxWidth(),
                color = auctionTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
                )

            Text(
                text = quantityResource(
                    R.plurals.label_tickets_available,
                    ticket.numberOfAttendees,
                    ticket.numberOfAttendees
                ),
                modifier = Modifier.fillMaxWidth(),
                color = auctionTextPrimary,
                fontSize = 14.sp
            )
        }

        // When hasRequiredFields is false, nothing is drawn here and the text column fills the
        // whole row.
        if (hasRequiredFields) {
            Text(
                stringResource(R.string.label_required),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(horizontal = 8.dp),
                color = giviPurple,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Lays out the package-wide fields, then each participant's section. Participant updates are
 * handed to ParticipantFieldsItem, which receives the same own-ticket and copy data as every other
 * participant.
 */
@Composable
private fun PackageFieldsContent(
    container: PackageCustomFieldContainer,
    ownTicketSelections: List<ParticipantIdentifier>,
    copyList: List<CopyContainer>,
    onEventFieldUpdated: (CustomField) -> Unit,
    onOwnTicketUpdated: (ParticipantIdentifier, Boolean) -> Unit,
    onRequestCopy: (ParticipantIdentifier, ParticipantIdentifier) -> Unit,
    onParticipantUpdated: (PackageParticipantInfo) -> Unit
) {
    // If there are no package-wide fields, both the padded column and its closing divider are
    // skipped, so participants start right after the header divider.
    if (container.packageFields.isNotEmpty()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            container.packageFields.forEach { field: CustomField ->
                CustomFieldItem(field, onValueUpdated = onEventFieldUpdated)
            }
        }
        Divider(color = auctionDivider)
    }
    Column {
        container.attendeeFields.forEachIndexed { i: Int, participant: PackageParticipantInfo ->
            ParticipantFieldsItem(
                participant,
                ownTicketSelections,
                copyList,
                onOwnTicketUpdated,
                onParticipantUpdated,
                onRequestCopy
            )
            // Dividers go only between participants. For three participants (lastIndex 2),
            // dividers follow indices 0 and 1, not 2. An empty list draws nothing.
            if (i != container.attendeeFields.lastIndex) {
                Divider(color = auctionDivider)
            }
        }
    }
}

/**
 * Preview of the header alone, using Package.default(), number 1 and no required badge, inside
 * AuctionTheme so theme colours and shapes resolve.
 */
@Preview
@Composable
private fun PackageFieldsHeaderPreview() {
    AuctionTheme {
        PackageFieldsHeader(
            Package.default(),
            number = 1,
            hasRequiredFields = false,
            Modifier.padding(16.dp)
        )
    }
}
