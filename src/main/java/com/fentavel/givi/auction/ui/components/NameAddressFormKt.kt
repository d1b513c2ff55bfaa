/*
 * Renders a contact editor that stacks basic-info fields above address fields and reports every
 * edit as a whole updated Contact. This composable keeps no state of its own, so the caller must
 * store each contact it receives and pass it back in for the edit to show.
 */
@file:JvmName("NameAddressFormKt")

package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.contact.defaultUSAddress

/**
 * Reusable form combines [BasicInfoForm] and [AddressForm] into single view.
 */
@Composable
fun NameAddressForm(
    contact: Contact,
    modifier: Modifier = Modifier,
    configuration: NameAddressForm.Configuration = NameAddressForm.Configuration(),
    onContactUpdated: (contact: Contact) -> Unit = {},
) {
    // Both sub-forms sit in one column with 16dp between them.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        BasicInfoForm(
            contact = contact,
            configuration = configuration.basicInfoConfiguration,
            onContactChanged = onContactUpdated
        )
        // A contact with no address shows defaultUSAddress(). That default only reaches the caller
        // after the first address edit copies it into the contact.
        AddressForm(
            address = contact.address ?: defaultUSAddress(),
            requirement = configuration.addressRequirement,
            onAddressChanged = {
                onContactUpdated(contact.copy(address = it))
            },
        )
    }
}
