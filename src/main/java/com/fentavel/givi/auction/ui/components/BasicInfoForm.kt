/*
 * Renders a column of contact fields (first name, last name, and optionally email and phone) bound
 * to a Contact, and reports each edit as a new Contact copy through onContactChanged. Each field
 * has two pieces of remembered state. One flag records that the field has gained focus. The other
 * holds the error shown when focus later leaves. Checks run only on that focus-loss edge, and
 * typing clears the error. The configuration decides which optional fields appear, which are
 * required, and which field's keyboard shows Done instead of Next.
 */
package com.fentavel.givi.auction.ui.components

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.fentavel.androidcore.func.extensions.isNotNullOrBlank
import com.fentavel.androidcore.func.extensions.validateEmail
import com.fentavel.androidcore.func.extensions.validatePhone
import com.fentavel.androidcore.model.contact.Contact
import com.fentavel.androidcore.model.contact.Name
import com.fentavel.givi.auction.ui.components.formatter.PhoneNumberVisualTransformation

/**
 * Form for basic contact info with built in validation, shown when a field loses focus.
 *
 * @param contact The contact model that matches the form.
 * @param modifier Modifier to be applied to the layout.
 * @param configuration the view setup for the basic info
 * @param onContactChanged Will return the contact model with the changed field updated
 * */

@Composable
fun BasicInfoForm (
  contact: Contact,
  modifier: Modifier = Modifier,
  configuration: BasicInfo.Configuration = BasicInfo.Configuration(),
  onContactChanged: (Contact) -> Unit = {}
) {
  val fm = LocalFocusManager.current
  // Built once and shared by every field: Next moves focus down to the following field, and Done
  // clears focus, which makes the current field run its blur check.
  val keyboardAction = remember {
    KeyboardActions (
      onDone = { fm.clearFocus() },
      onNext = { fm.moveFocus(FocusDirection.Down) }
    )
  }
  // The fields are direct children spaced 16dp apart, so hiding email or phone through
  // configuration.visibility removes the field together with its gap.
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.spacedBy(16.dp),
    horizontalAlignment = Alignment.Start
  ) {
    //--- First Name ---//
    Box {
      // Error flag for this field only; each Box keeps its own remembered pair, so one field's
      // error never affects another.
      var shouldShowError by remember { mutableStateOf(false) }
      // Set only when focus is gained, so a field the user never entered never reaches the check
      // below and shows no error.
      var triggerValidation by remember {mutableStateOf(false)}
      TitleTextField(
        text = contact.name?.first ?: "",
        title = "First Name",
        modifier = Modifier.onFocusChanged {
          if (it.isFocused) {
            triggerValidation = true
          } else if(triggerValidation && it.isFocused.not()) {
            // Cleared before checking, so each focus-loss runs the check once until the field is
            // focused again.
            triggerValidation = false // Reset Condition
            if ( configuration.requirement.first) {
              // Blank input such as spaces counts as missing. When the field is not required, the
              // flag stays at its last value, which typing always resets to false.
              shouldShowError = (contact.name?.first.isNullOrBlank())
            }
          }
        },
        enabled = configuration.enabled,
        required = configuration.requirement.first,
        keyboardOptions = KeyboardOptions(
          capitalization = KeyboardCapitalization.Words,
          imeAction = ImeAction.Next,
        ),
        keyboardActions = keyboardAction,
        isError = shouldShowError,
        errorMessage = "Please enter a valid first name",
        onValueChanged = {
          shouldShowError = false
          onContactChanged(
            contact.copy(
              name = contact.name?.copy(first = it) ?: Name(first = it)
            )
          )
        }
      )
    }

    //--- Last Name ---//
    Box {
      var shouldShowError by remember { mutableStateOf(false) }
      var triggerValidation by remember {mutableStateOf(false)}
      // The keyboard for this field always shows Next; DoneField has no first-name case.
      TitleTextField(
        text = contact.name?.last ?: "",
        title = "Last Name",
        modifier = Modifier.onFocusChanged {
          if (it.isFocused) {
            triggerValidation = true
          } else if(triggerValidation && it.isFocused.not()) {
            triggerValidation = false // Reset Condition
            if ( configuration.requirement.last) {
              // Reads the contact passed in on the latest recomposition, which already holds the
              // user's last edit.
              shouldShowError = (contact.name?.last.isNullOrBlank())
            }
          }
        },
        enabled = configuration.enabled,
        required = configuration.requirement.last,
        keyboardOptions = KeyboardOptions(
          capitalization = KeyboardCapitalization.Words,
          imeAction = when (configuration.doneField) {
            // Done is shown only when configuration.doneField says this field ends the form;
            // otherwise the key is Next.
            BasicInfo.DoneField.LAST_NAME   -> ImeAction.Done
            else                            -> ImeAction.Next
          },
        ),
        keyboardActions = keyboardAction,
        isError = shouldShowError,
        errorMessage = "Please enter a valid last name",
        onValueChanged = {
          shouldShowError = false
          onContactChanged(
            contact.copy(
              name = contact.name?.copy(last = it) ?: Name(last = it)
            )
          )
        }
      )
    }

    //--- Email ---//
    if (configuration.visibility.email) Box {
      var shouldShowError by remember { mutableStateOf(false) }
      var triggerValidation by remember {mutableStateOf(false)}
      TitleTextField(
        text = contact.email ?: "",
        title = "Email",
        modifier = Modifier.onFocusChanged {
          if (it.isFocused) {
            triggerValidation = true
          } else if(triggerValidation && it.isFocused.not()) {
            triggerValidation = false // Reset Condition
            // An optional email is still checked once it has text. For example, with
            // requirement.email false, an empty field gets no error, while an entry that fails
            // validateEmail shows one.
            if ( configuration.requirement.email || contact.email.isNotNullOrBlank()) {
              // The blank test covers the required-but-empty case; the validateEmail test rejects
              // a value that is present but malformed.
              shouldShowError = contact.email.isNullOrBlank() || contact.email?.validateEmail() == false
            }
          }
        },
        enabled = configuration.enabled,
        required = configuration.requirement.email,
        keyboardOptions = KeyboardOptions(
          keyboardType = KeyboardType.Email,
          imeAction = when (configuration.doneField) {
            BasicInfo.DoneField.EMAIL       -> ImeAction.Done
            else                            -> ImeAction.Next
          },
        ),
        keyboardActions = keyboardAction,
        isError = shouldShowError,
        errorMessage = "Please enter a valid email",
        onValueChanged = {
          shouldShowError = false
          onContactChanged(
            contact.copy(
              email = it
            )
          )
        }
      )
    }

    //--- Phone Number ---//
    if (configuration.visibility.phone) Box {
      var shouldShowError by remember { mutableStateOf(false) }
      var triggerValidation by remember {mutableStateOf(false)}
      TitleTextField(
        text = contact.phoneNumber ?: "",
        title = "Mobile Number",
        modifier = Modifier.onFocusChanged {
          if (it.isFocused) {
            triggerValidation = true
          } else if(triggerValidation && it.isFocused.not()) {
            triggerValidation = false // Reset Condition
            // Runs first to flag a required but empty number. The next check then replaces the
            // result whenever a number is present, so format errors win over the empty test.
            if (configuration.requirement.phone) {
              shouldShowError = (contact.phoneNumber.isNullOrEmpty())
            }
            if (contact.phoneNumber.isNotNullOrBlank()) {
              val pn = contact.phoneNumber
              // The != true comparison treats a null result the same as a failed check, so only a
              // confirmed valid number clears the error.
              shouldShowError = pn?.validatePhone() != true
            }
          }
        },
        enabled = configuration.enabled,
        required = configuration.requirement.phone,
        keyboardOptions = KeyboardOptions(
          keyboardType = KeyboardType.Phone,
          imeAction = when (configuration.doneField) {
            BasicInfo.DoneField.PHONE       -> ImeAction.Done
            else                            -> ImeAction.Next
          },
        ),
        keyboardActions = keyboardAction,
        visualTransformation = PhoneNumberVisualTransformation(),
        isError = shouldShowError,
        errorMessage = "Please enter a valid mobile number",
        onValueChanged = {
          // Digits only, up to 10 or up to 11 with a leading country code 1
          val isOne = it.firstOrNull() == '1'
          if (TextUtils.isDigitsOnly(it)
            && ((isOne && it.length <= 11) || (!isOne && it.length <= 10)) ) {
            // Reached only when the new text is all digits and short enough. For example,
            // 15551234567 (11 digits, leading 1) passes, but 55512345678 (11 digits, no leading 1)
            // fails. In that case no callback runs, and because the text comes from contact, the
            // field keeps its previous value.
            shouldShowError = false
            // An empty string passes TextUtils.isDigitsOnly and has no first character, so it
            // counts as the 10-digit case. That lets the user clear the field completely.
            onContactChanged(
              contact.copy(
                phoneNumber = it
              )
            )
          }
        }
      )
    }
  }
}
