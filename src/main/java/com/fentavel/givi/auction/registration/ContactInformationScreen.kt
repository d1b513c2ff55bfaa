/*
 * Shows the contact step of auction registration: a scrollable card with an optional company
 * section above a name and address form. ContactScreen reads four state flows from
 * AuctionRegistrationViewModel, reports the view model's contact validation to its caller, and
 * hands the values and view model methods to ContactContent. ContactContent keeps no state of its
 * own, and every edit leaves through a callback. What it shows therefore changes only when the
 * collected flows emit new values and the screen recomposes.
 */
package com.fentavel.givi.auction.registration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.givi.auction.ui.components.ExpandableContent
import com.fentavel.givi.auction.ui.components.NameAddressForm
import com.fentavel.givi.auction.ui.components.TitleTextField
import com.fentavel.givi.auction.ui.theme.AuctionTheme
import com.fentavel.givi.viewmodel.AuctionRegistrationViewModel

@Composable
fun ContactScreen(
    viewModel: AuctionRegistrationViewModel,
    onValidation: (Boolean) -> Unit = { }
){
    // collectAsState makes each recomposition read the latest flow value, so a change in any of
    // these four flows recomposes the screen and reruns the validation below.
    val contact by viewModel.contact.collectAsState()
    val allowCompanyRegistration by viewModel.allowCompanyRegistration.collectAsState()
    val isCompanyRegistration by viewModel.isCompany.collectAsState()
    val allTicketsCompany by viewModel.allTicketsCompany.collectAsState()
    println("AAA Allow company: $allowCompanyRegistration")
    // This runs during composition, so the caller gets the validation result again on every
    // recomposition, including each one caused by a contact edit, and not only when the result
    // changes.
    onValidation(viewModel.validateContact())
    // The view model methods are passed as references, so ContactContent can report edits without
    // depending on the view model itself.
    ContactContent(
        contact = contact,
        allowCompanyRegistration = allowCompanyRegistration,
        isCompanyRegistration = isCompanyRegistration,
        allTicketsCompany = allTicketsCompany,
        onContactUpdated = viewModel::updateContact,
        onIsCompanyRegistration = viewModel::setCompanyRegistration,
        onAllTicketsCompany = viewModel::setAllTicketsCompany
    )
}

/**
 * Every parameter has a default, so this can be called with no arguments and then shows an empty
 * Contact with the company section hidden.
 */
@Composable
internal fun ContactContent(
    contact: Contact = Contact(),
    allowCompanyRegistration: Boolean = false,
    isCompanyRegistration: Boolean = false,
    allTicketsCompany: Boolean = false,
    onContactUpdated: (Contact) -> Unit = { },
    onIsCompanyRegistration: (Boolean) -> Unit = { },
    onAllTicketsCompany: (Boolean) -> Unit = { },
){
    // The scroll sits outside the card, so the whole card moves as one block when the form is
    // taller than the screen.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        Card(
            modifier = Modifier.padding(16.dp),
            shape = MaterialTheme.shapes.medium,
            elevation = 8.dp
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The company section and both switches are composed only when company
                // registration is allowed; otherwise isCompanyRegistration and allTicketsCompany
                // are still passed in but never shown.
                if(allowCompanyRegistration){
                    // Switching off minimum interactive size enforcement stops the Switches being
                    // padded out to the minimum touch target, which keeps these rows compact.
                    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                        Column (
                            verticalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = "Registering as a company?",
                                    modifier = Modifier.weight(1f),
                                    fontSize = 15.sp
                                )
                                Switch(
                                    checked = isCompanyRegistration,
                                    onCheckedChange = onIsCompanyRegistration
                                )
                            }
                            // The company name field and the all-tickets switch are shown only
                            // while the company switch above is on.
                            ExpandableContent(visible = isCompanyRegistration) {
                                Column {
                                    // A null company is shown as an empty field, and each
                                    // keystroke sends a copy of the whole contact with only
                                    // company replaced. For example, typing "e" after "Acm" sends
                                    // contact.copy(company = "Acme").
                                    TitleTextField(
                                        text = contact.company.orEmpty(),
                                        title = "Company Name",
                                        onValueChanged = { onContactUpdated(contact.copy(company = it)) },
                                        placeholder = "Attending as a company?",
                                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Next)
                                    )
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(
                                            text = "Include all tickets under this company name.",
                                            modifier = Modifier.weight(1f),
                                            fontSize = 12.sp
                                        )
                                        Switch(
                                            checked = allTicketsCompany,
                                            onCheckedChange = onAllTicketsCompany
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // This form is always shown and uses the same update callback, so company, name
                // and address edits all reach the view model through one updateContact path.
                NameAddressForm(
                    contact = contact,
                    onContactUpdated = onContactUpdated
                )
            }
        }
    }
}

@Preview
@Composable
private fun ContactPreview() = AuctionTheme {

}
