/*
 * Renders one collapsible ticket row of a registration form. The header shows the ticket number,
 * the guest name and an animated chevron. The body holds an own-ticket checkbox, a copy-from
 * dropdown, the contact form and the custom fields. ParticipantFieldsItem keeps the expanded flag,
 * works out the own-ticket and first-ticket flags from the selection list, and passes them with
 * every callback down to the header and the content. Edits are never stored here: each change
 * builds a new PackageParticipantInfo with copy and hands it to onDetailsUpdated, so the caller
 * must pass the updated details back in before the form shows them.
 */
package com.fentavel.givi.auction.registration.ticketFieldsScreen

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.func.extensions.replace
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.androidcore.model.contact.orEmpty
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.custom_field.hasRequiredFields
import com.fentavel.givi.R
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.CopyContainer
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.PackageParticipantInfo
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.ParticipantIdentifier
import com.fentavel.givi.auction.ui.components.BasicInfo
import com.fentavel.givi.auction.ui.components.BasicInfoForm
import com.fentavel.givi.auction.ui.components.CustomFieldItem
import com.fentavel.givi.auction.ui.components.DropDown
import com.fentavel.givi.auction.ui.components.ExpandableContent
import com.fentavel.givi.auction.ui.components.TitleCheckbox
import com.fentavel.givi.auction.ui.components.rememberDropDownState
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.auction.ui.theme.auctionDivider
import com.fentavel.givi.auction.ui.theme.auctionTextPrimary
import com.fentavel.givi.auction.ui.theme.giviPurple

//region Header

@Composable
internal fun ParticipantFieldsHeader(
  number: Int,
  name: Name?,
  isOwnTicket: Boolean,
  expanded: Boolean,
  onExpandChange: (Boolean) -> Unit = { }
) {
  // No required fields are supplied here, so the "required" label stays hidden
  val requiredFields: List<CustomField> = listOf()
  // The chevron points up (0°) when expanded and is turned 180° when collapsed.
  val rotationAtAngle = if (expanded) 0f else 180f
  // The Animatable starts at the angle from the first composition, and remember keeps it across
  // recompositions so later toggles animate instead of jumping.
  val angle = remember { Animatable(rotationAtAngle) }
  // Keyed on expanded, so each toggle restarts the effect; a running animation is cancelled and
  // heads toward the new target instead.
  LaunchedEffect(expanded) {
    angle.animateTo(rotationAtAngle)
  }

  // The whole row is the tap target; it reports the negated current state and leaves storing that
  // state to the caller.
  Row(
    Modifier
      .clickable { onExpandChange(!expanded) }
      .padding(horizontal = 16.dp, vertical = 16.dp)
  ) {
    Icon(
      painter = painterResource(id = R.drawable.icon_ticket_fill),
      modifier = Modifier
        .align(Alignment.CenterVertically)
        .padding(end = 16.dp),
      contentDescription = null,
      tint = if (isOwnTicket) {
        // Purple marks a ticket the user selected as their own; other tickets use the primary text
        // colour.
        giviPurple
      } else {
        auctionTextPrimary
      }
    )
    // weight(1f) gives the text column whatever width the icons and label leave, which pushes the
    // chevron to the end of the row.
    Column(
      modifier = Modifier
        .weight(1f)
    ) {
      Text(
        "Ticket #${number}",
        modifier = Modifier.fillMaxWidth(),
        color = auctionTextPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
      )
      // With no contact or no name, the second line prompts the user to invite a guest.
      val contactText = name?.fullName ?: "Invite a Guest"
      Text(
        contactText,
        modifier = Modifier.fillMaxWidth(),
        color = auctionTextPrimary,
        fontSize = 14.sp
      )
    }
    if (requiredFields.hasRequiredFields()) {
      Text(
        text = stringResource(id = R.string.label_required),
        modifier = Modifier
          .align(Alignment.CenterVertically)
          .padding(horizontal = 8.dp),
        color = giviPurple,
        fontSize = 14.sp
      )
    }
    // The rotation reads angle.value, so this icon is redrawn on each animation frame.
    Icon(
      painter = painterResource(id = R.drawable.icon_chevron_up),
      modifier = Modifier
        .align(Alignment.CenterVertically)
        .rotate(angle.value),
      contentDescription = if (expanded) "Collapse" else "Expand",
      tint = auctionTextPrimary
    )
  }
}

@Preview(showBackground = true, backgroundColor = 0xFFF2F2F7)
@Composable
private fun ParticipantFieldsHeaderPreview() {
  AuctionTheme {
    // Collapsed header with no name, showing the invite prompt and the primary-colour icon.
    ParticipantFieldsHeader(
      1, null, false, false
    )
  }
}

@Preview(showBackground = true, backgroundColor = 0xFFF2F2F7)
@Composable
private fun ParticipantFieldsHeaderOwnPreview() {
  AuctionTheme {
    // Own ticket with a name, showing the purple icon and the full name.
    ParticipantFieldsHeader(
      1, Name("John", "Doe"), true, false
    )
  }
}

//endregion
//region Content

@Composable
internal fun ParticipantFieldsContent(
  info: PackageParticipantInfo,
  isOwnTicket: Boolean,
  isFirstTicket: Boolean,
  copyList: List<CopyContainer>,
  onOwnTicketUpdated: (ParticipantIdentifier, Boolean) -> Unit,
  onDetailsUpdated: (PackageParticipantInfo) -> Unit,
  onRequestCopy: (ParticipantIdentifier, ParticipantIdentifier) -> Unit,
  modifier: Modifier = Modifier
) {
  // This ticket's own entry is dropped so it is never offered as a copy source for itself.
  val filteredCopyList = copyList.filter { it.identifier != info.identifier }
  val copyDropDownState = rememberDropDownState(items = filteredCopyList, displayText = CopyContainer::text)
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.spacedBy(16.dp)
  ) {
    // Only a ticket numbered 1 gets the own-ticket checkbox, and a toggle reports this ticket's
    // identifier with the new checked value.
    if (info.identifier.number == 1) {
      TitleCheckbox(
        title = "This is my ticket",
        checked = isOwnTicket
      ) { checked ->
        onOwnTicketUpdated(info.identifier, checked)
      }
    }

    // The size check uses the unfiltered list: with two entries, one of them this ticket, one
    // source remains. The dropdown is also hidden on the ticket that comes first in the own-ticket
    // selections.
    if (copyList.size > 1 && !isFirstTicket) {
      Column(
        verticalArrangement = Arrangement
          .spacedBy(8.dp)
      ) {
        Text(text = "Copy Ticket Information From")
        DropDown(
          state = copyDropDownState,
          hintText = "Select"
        ) { item ->
          if (item != null) {
            // Arguments are the source first and this ticket as the target; a null selection sends
            // no request.
            onRequestCopy(item.identifier, info.identifier)
          }
        }
      }
    }

    // The form is disabled for an own ticket, and orEmpty supplies a blank contact when none has
    // been entered yet.
    BasicInfoForm(
      contact = info.contact.orEmpty(),
      configuration = BasicInfo.Configuration(
        requirement = BasicInfo.Requirement.none(),
        enabled = !isOwnTicket
      )
    ) {
      // Only the contact is swapped; the identifier and custom fields carry over unchanged from
      // info.
      onDetailsUpdated(
        info
          .copy(contact = it)
      )
    }
    if (info.customFields.isNotEmpty()) {
      for (field in info.customFields) {
        // An edited field replaces the entry with the same id, so editing field 7 out of [5, 7, 9]
        // sends back [5, 7', 9] with the order kept.
        CustomFieldItem(field = field) { field ->
          onDetailsUpdated(
            info
              .copy(customFields = info.customFields.replace(field) { it.id == field.id })
          )
        }
      }
    }
  }
}

@Preview(showBackground = true, backgroundColor = 0xFFF2F2F7)
@Composable
private fun ParticipantFieldsContentPreview() {
  AuctionTheme {
    ParticipantFieldsContent(
      info = PackageParticipantInfo(
        ParticipantIdentifier(packageId = 1, packageNumber = 1, number = 1), null, listOf()
      ),
      isOwnTicket = true,
      isFirstTicket = false,
      copyList = listOf(),
      onOwnTicketUpdated = { _, _ -> },
      onDetailsUpdated = {},
      onRequestCopy = { _, _ -> }
    )
  }
}

//endregion


@Composable
fun ParticipantFieldsItem(
  details: PackageParticipantInfo,
  ownTicketSelections: List<ParticipantIdentifier>,
  copyList: List<CopyContainer>,
  onOwnTicketUpdated: (ParticipantIdentifier, Boolean) -> Unit,
  onDetailsUpdated: (PackageParticipantInfo) -> Unit,
  onRequestCopy: (ParticipantIdentifier, ParticipantIdentifier) -> Unit
) {
  // rememberSaveable keeps the expanded state across configuration changes; each row starts
  // collapsed.
  var expanded: Boolean by rememberSaveable { mutableStateOf(false) }

  val isOwnTicket = ownTicketSelections.contains(details.identifier)
  val firstId = ownTicketSelections.firstOrNull()
  // True only when this ticket is the first own-ticket selection; an empty list makes firstOrNull
  // null, which gives false.
  val isFirstTicket = firstId?.equals(details.identifier) ?: false

  Column {
    ParticipantFieldsHeader(
      number = details.identifier.number,
      name = details.contact?.name,
      expanded = expanded,
      onExpandChange = { expanded = it },
      isOwnTicket = isOwnTicket
    )
    // The body slides in and out over 250 ms each way beneath the header, which always stays
    // visible.
    ExpandableContent(
      visible = expanded,
      enterDuration = 250,
      exitDuration = 250
    ) {
      Divider(
        color = auctionDivider
      )
      // Own-ticket and first-ticket flags are computed above, while the callbacks are forwarded
      // unchanged from the caller.
      ParticipantFieldsContent(
        info = details,
        isOwnTicket = isOwnTicket,
        isFirstTicket = isFirstTicket,
        copyList = copyList,
        onOwnTicketUpdated = onOwnTicketUpdated,
        onDetailsUpdated = onDetailsUpdated,
        onRequestCopy = onRequestCopy,
        modifier = Modifier.padding(
          horizontal = 16.dp,
          vertical = 16.dp
        )
      )
    }
  }
}
