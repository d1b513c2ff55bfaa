/*
 * Shows the event's custom fields for auction registration in a scrolling card and reports whether
 * they are valid. The public composable asks the view model to load the fields, observes its
 * eventFields flow and sends each edit back through updateEventField. The private composable
 * renders one CustomFieldItem per field.
 */
package com.fentavel.givi.auction.registration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.givi.auction.ui.components.CustomFieldItem
import com.fentavel.givi.auction.ui.theme.shapes
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

@Composable
fun EventFieldsScreen(
    viewModel: AuctionRegistrationViewModel,
    onValidation: (Boolean) -> Unit,
) {
    // Keyed on viewModel, so the request runs on first composition and again only when a different
    // view model is passed, not on every recomposition.
    LaunchedEffect(viewModel) {
        viewModel.requestEventFields()
    }

    val customFields by viewModel.eventFields.collectAsState()

    // Runs in the composition body, so validity is rechecked and reported on each recomposition,
    // such as when eventFields emits after an edit.
    onValidation(viewModel.validateEventFields())

    EventFieldsContent(
        customFields = customFields,
        onFieldUpdated = viewModel::updateEventField,
    )
}

@Composable
private fun EventFieldsContent(customFields: List<CustomField>, onFieldUpdated: (CustomField) -> Unit) {
    Box(modifier = Modifier.verticalScroll(rememberScrollState())) {
        Card(modifier = Modifier.padding(16.dp), shape = shapes.medium, elevation = 8.dp) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // An empty list leaves an empty card.
                for (field in customFields) {
                    CustomFieldItem(
                        field = field,
                        onValueUpdated = onFieldUpdated,
                    )
                }
            }
        }
    }
}
