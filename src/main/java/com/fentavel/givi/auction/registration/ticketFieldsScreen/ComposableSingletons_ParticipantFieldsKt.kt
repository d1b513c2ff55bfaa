/*
 * Holds three composable lambdas that draw participant field UI from fixed sample data. Two draw
 * ParticipantFieldsHeader for participant 1 named "Participant", both collapsed. The third draws
 * ParticipantFieldsContent expanded and not editable, for an empty Contact with no feature
 * settings or invalid fields. Its onEdit, onRevertChanges and onValidate callbacks are empty, so
 * interacting with it changes nothing.
 */
package com.fentavel.givi.auction.registration.ticketFieldsScreen

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.PackageParticipantInfo
import com.fentavel.givi.auction.registration.ticketFieldsScreen.model.ParticipantIdentifier

object ComposableSingletons_ParticipantFieldsKt {
    // ---------------------------------------------------------------------------------------------
    // Sample composables for ParticipantFieldsHeader
    // ---------------------------------------------------------------------------------------------

    internal val `lambda-1`: @Composable () -> Unit = {
        ParticipantFieldsHeader(
            participantNumber = 1,
            name = Name("Participant"),
            editEnabled = false,
            collapsed = true
        )
    }

    /**
     * Same arguments as lambda-1 except editEnabled = true, so the two samples show the header's
     * non-editable and editable states.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        ParticipantFieldsHeader(
            participantNumber = 1,
            name = Name("Participant"),
            editEnabled = true,
            collapsed = true
        )
    }

    // ---------------------------------------------------------------------------------------------
    // Sample composable for ParticipantFieldsContent
    // ---------------------------------------------------------------------------------------------

    internal val `lambda-3`: @Composable () -> Unit = {
        ParticipantFieldsContent(
            info = PackageParticipantInfo(
                ParticipantIdentifier(
                    packageIndex = 1L,
                    packageCount = 1,
                    ticketCount = 1
                ),
                Contact(),
                featureSettings = listOf()
            ),
            collapsed = false,
            editEnabled = false,
            invalidFields = listOf(),
            onEdit = { _, _ -> },
            onRevertChanges = {},
            onValidate = { _, _ -> },
            modifier = Modifier.padding(16.dp)
        )
    }
}
