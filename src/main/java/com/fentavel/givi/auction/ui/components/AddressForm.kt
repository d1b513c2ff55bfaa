/*
 * Shows an editable postal address as a column of fields: a two-line street entry, city, a state
 * dropdown, a zip field and a country dropdown. Every edit is reported by passing a copy of the
 * given Address, with one field changed, to onAddressChanged. The fields show only what is in
 * `address`, so the caller must store each new value and pass it back. The country dropdown is
 * filled from CountryLoader's list and kept in step with address.country by an effect. The state
 * dropdown's items come from the selected country's states, and picking a country clears the
 * state.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fentavel.androidcore.func.CountryLoader
import com.fentavel.androidcore.model.contact.Address
import com.fentavel.androidcore.model.locality.Country
import com.fentavel.givi.auction.ui.theme.AuctionTheme

class AddressForm {

    /**
     * Per-field flags for the form. A true flag marks the field as required in its header, and for
     * the text fields it also turns on the blank check when focus leaves. Every flag defaults to
     * true.
     */
    data class Requirement(
        val address: Boolean = true,
        val city: Boolean = true,
        val state: Boolean = true,
        val zip: Boolean = true,
        val country: Boolean = true,
    ) {
        companion object {
            /**
             * All five flags false, so no field is marked required and no blank check runs.
             */
            fun none() = Requirement(
                address = false,
                city = false,
                state = false,
                zip = false,
                country = false
            )
        }
    }
}

@Composable
fun AddressForm(
    address: Address,
    modifier: Modifier = Modifier,
    requirement: AddressForm.Requirement = AddressForm.Requirement(),
    onAddressChanged: (Address) -> Unit = {}
) {
    val focusManager = LocalFocusManager.current
    // Remembered without keys, so it holds the focusManager from the first composition. The street
    // and zip fields share it: Next moves focus down and Done clears focus.
    val keyboardActions = remember {
        KeyboardActions(
            onDone = { focusManager.clearFocus() },
            onNext = { focusManager.moveFocus(FocusDirection.Down) })
    }
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    val countries = remember { CountryLoader.countryList }
    // True only for the exact strings "United States" or "US", so "us" or a null country gives
    // false. It limits the zip to 5 characters and picks the number keyboard.
    val isUs = address.country?.let { it == "United States" || it == "US" } ?: false

    val countryDropDownState = rememberDropDownState(countries) { it.name }
    // Keyed on the country string, so this reruns each time address.country changes. That includes
    // the code written back by the country dropdown below, which keeps the selection matching the
    // address.
    LaunchedEffect(address.country) {
        countryDropDownState.select(Country.fromString(address.country))
    }

    // With no country selected, the list is empty and the state dropdown has nothing to offer.
    val stateDropDownState = rememberDropDownState(countryDropDownState.selection?.states ?: emptyList()) { it.name }
    // Because the state object is also a key, this reapplies address.state whenever a different
    // dropdown state object comes back. With no country selected, the safe call passes null to
    // select.
    LaunchedEffect(address.state, stateDropDownState) {
        stateDropDownState.select(countryDropDownState.selection?.getStateFromString(address.state))
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(space = 16.dp),
        horizontalAlignment = Alignment.Start
    ) {

        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // isError holds until the user types. isFocused records that this field has actually
            // held focus.
            var isError by remember { mutableStateOf(false) }
            var isFocused by remember { mutableStateOf(false) }
            TitleDoubleTextField(
                address.addressOne ?: "",
                address.addressTwo ?: "",
                title = "Address",
                modifier = Modifier
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            // Remembering the focus lets the blur branch below run only on a
                            // change from focused to unfocused. A field the user never entered
                            // therefore shows no error.
                            isFocused = true
                        } else if (isFocused && !focusState.isFocused) {
                            isFocused = false
                            if (requirement.address) {
                                // Only the first line is checked, so the second line may stay
                                // blank even when the address is required.
                                isError = address.addressOne.isNullOrBlank()
                            }
                        }
                    },
                required = requirement.address,
                isError = isError,
                errorMessage = "Please enter a valid address",
                placeholder1 = "123 Address Rd",
                placeholder2 = "Apt, Suite, Etc",
                keyboardOptions1 = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                keyboardOptions2 = KeyboardOptions(
                    imeAction = ImeAction.Next
                ),
                keyboardActions = keyboardActions,
                onValue1Changed = {
                    isError = false
                    onAddressChanged(
                        address.copy(
                            addressOne = it
                        )
                    )
                },
                onValue2Changed = { onAddressChanged(address.copy(addressTwo = it)) }
            )
        }

        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            var isError by remember { mutableStateOf(false) }
            var isFocused by remember { mutableStateOf(false) }
            // Typing clears the error at once, and it can return only on the next loss of focus.
            // Next here hides the keyboard, clears focus and opens the state dropdown instead of
            // moving focus, because the following field is a dropdown and not a text field.
            TitleTextField(
                address.city ?: "",
                title = "City",
                modifier = Modifier
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            isFocused = true
                        } else if (isFocused && !focusState.isFocused) {
                            isFocused = false
                            if (requirement.city) {
                                // This reads address.city from the latest composition, so the
                                // check sees the value the caller passed back.
                                isError = address.city.isNullOrBlank()
                            }
                        }
                    },
                required = requirement.city,
                placeholder = "City",
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onNext = {
                        softwareKeyboardController?.hide()
                        focusManager.clearFocus()
                        stateDropDownState.expand()
                    }
                ),
                isError = isError,
                errorMessage = "Please enter a valid city",
                onValueChanged = {
                    isError = false
                    onAddressChanged(address.copy(city = it))
                }
            )
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(space = 8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            FieldHeader(title = "State", required = requirement.state)

            // A choice writes the state's name, and clearing the choice writes null. This
            // dropdown's items change only when the country selection changes.
            DropDown(
                stateDropDownState,
                Modifier,
                hintText = "Select",
                onItemSelected = {
                    onAddressChanged(address.copy(state = it?.name))
                }
            )
        }

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The zip box and the spacer both have weight 1f, so the zip field takes half the
            // row's width.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                var isError by remember { mutableStateOf(false) }
                var isFocused by remember { mutableStateOf(false) }
                // For a US address the zip is capped at 5 characters with a number keyboard; any
                // other country gets no cap and a text keyboard. Done clears focus, since this is
                // the last text field.
                TitleTextField(
                    address.zip ?: "",
                    title = "Zip Code",
                    modifier = Modifier
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused) {
                                isFocused = true
                            } else if (isFocused && !focusState.isFocused) {
                                isFocused = false
                                // The check runs only when the zip is required, and it tests
                                // blankness alone, not length or digits.
                                if (requirement.zip) {
                                    isError = address.zip.isNullOrBlank()
                                }
                            }
                        },
                    required = requirement.zip,
                    maxCharacters = if (isUs) 5 else null,
                    placeholder = "Zip Code",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = if (isUs) KeyboardType.Number else KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = keyboardActions,
                    isError = isError,
                    errorMessage = "Please enter a valid zip code",
                    onValueChanged = {
                        isError = false
                        onAddressChanged(address.copy(zip = it))
                    }
                )
            }

            Spacer(modifier = Modifier.weight(1f))
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(space = 8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            FieldHeader(title = "Country", required = requirement.country)
            // Picking a country stores its code and sets state to null, because a state from the
            // old country would not belong to the new one. The new code then reaches the effect
            // keyed on address.country.
            DropDown(
                countryDropDownState,
                Modifier.fillMaxWidth(),
                hintText = "Select",
                onItemSelected = {
                    onAddressChanged(address.copy(state = null, country = it?.code))
                }
            )
        }
    }

}

/**
 * Uses an empty Address with the default Requirement, so every field shows as required.
 */
@Preview(device = "spec:width=360dp,height=640dp,orientation=portrait", showBackground = true)
@Composable
private fun AddressPreview() {
    AuctionTheme {
        AddressForm(Address())
    }
}
