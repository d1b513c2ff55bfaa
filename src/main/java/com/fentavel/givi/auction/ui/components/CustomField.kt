/*
 * CustomFieldItem turns one CustomField into a form row: it works out whether the field is
 * required, picks a composable from the field's input type, and reads the current answer back out
 * of its typed response. Edits never change the field in place; each callback builds a copy with
 * the new answer and hands it to the caller, who must pass it back in for the screen to show the
 * change. The private previews render one sample field per input type inside AuctionTheme.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.custom_field.CustomFieldInputType
import com.fentavel.androidcore.model.custom_field.CustomFieldResponse
import com.fentavel.androidcore.model.custom_field.RequirementDetails
import com.fentavel.givi.auction.ui.theme.AuctionTheme

/**
 * Shows the input matching the field's input type and reports every change as an updated copy of [field].
 *
 * The field is marked as required when its requirement details say so, or, for
 * [RequirementDetails.RequiredIfAbove], when [amount] reaches the given threshold.
 */
@Composable
fun CustomFieldItem(
    field: CustomField,
    modifier: Modifier = Modifier,
    amount: Double? = null,
    onValueUpdated: (CustomField) -> Unit = {},
) {

    // RequiredIfAbove is inclusive and needs a known amount: with a threshold of 50.0, an amount
    // of 50.0 gives true, 49.99 gives false, and a null amount gives false whatever the threshold.
    val required = when (val details = field.requirementDetails) {
        is RequirementDetails.RequiredIfAbove -> amount != null && amount >= details.amount
        RequirementDetails.Required -> true
        RequirementDetails.NotRequired -> false
    }

    // Binding inputType lets the branches below smart-cast it, so the DropDown choices and the
    // TextField and TextView maxCharacters can be read directly.
    when (val inputType = field.inputType) {
        CustomFieldInputType.Checkbox -> {
            // An answer that is missing or is not a Check shows as unchecked, and the first toggle
            // replaces it with a Check answer.
            TitleCheckbox(
                title = field.title,
                checked = (field.answer as? CustomFieldResponse.Check)?.value ?: false,
                modifier = modifier,
                required = required,
                onCheckedChanged = { onValueUpdated(field.copy(answer = CustomFieldResponse.Check(it))) },
            )
        }

        is CustomFieldInputType.DropDown -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                FieldHeader(
                    title = field.title,
                    required = required
                )
                // The selection is read only from a Text answer. A null item from the callback
                // clears the answer to null instead of storing an empty Text.
                DropDown(
                    modifier = Modifier
                        .padding( top = 8.dp),
                    list = inputType.choices,
                    selection = (field.answer as? CustomFieldResponse.Text)?.value,
                    hint = "Choose",
                    displayText = { it },
                    onItemSelected = {
                        onValueUpdated(field.copy(answer = it?.let { CustomFieldResponse.Text(it) }))
                    },
                )
            }
        }

        is CustomFieldInputType.TextField -> {
            // A maxCharacters of 0 or less is passed as null, meaning no limit, so 200 gives 200
            // and 0 gives null. Blank input such as "   " is stored as a null answer, so
            // whitespace alone does not count as an answer.
            TitleTextField(
                text = (field.answer as? CustomFieldResponse.Text)?.value ?: "",
                title = field.title,
                modifier = modifier,
                required = required,
                maxCharacters = if (inputType.maxCharacters > 0) inputType.maxCharacters else null,
                placeholder = "Answer",
                onValueChanged = {
                    onValueUpdated(field.copy(
                        answer = if (it.isNotBlank()) CustomFieldResponse.Text(it) else null
                    ))
                }
            )
        }

        is CustomFieldInputType.TextView -> {
            // This is the same mapping as the TextField branch; the only difference is maxLines =
            // 3, for longer answers.
            TitleTextField(
                text = (field.answer as? CustomFieldResponse.Text)?.value ?: "",
                title = field.title,
                modifier = modifier,
                required = required,
                maxLines = 3,
                maxCharacters = if (inputType.maxCharacters > 0) inputType.maxCharacters else null,
                placeholder = "Answer",
                onValueChanged = {
                    onValueUpdated(field.copy(
                        answer = if (it.isNotBlank()) CustomFieldResponse.Text(it) else null
                    ))
                }
            )
        }

        else -> {
        }
    }
}

//region previews
@PreviewCombo
@Composable
private fun CustomFieldCheckboxPreview() {
    // No amount is passed to any preview, so the RequiredIfAbove rule is never exercised here.
    AuctionTheme {
        CustomFieldItem(
            field = CustomField(
                id = 1,
                fieldType = CustomField.FieldType.Event,
                title = "Intended for guests under the age of 18?",
                requirementDetails = RequirementDetails.NotRequired,
                inputType = CustomFieldInputType.Checkbox,
                answer = null,
            )
        )
    }
}

@PreviewCombo
@Composable
private fun CustomFieldTextPreview() {
    // The saved Text answer appears as the prefilled text, and the 200-character limit is passed
    // through as is.
    AuctionTheme {
        CustomFieldItem(
            field = CustomField(
                id = 1,
                fieldType = CustomField.FieldType.Event,
                title = "Is there anything else we should know about the donation?",
                requirementDetails = RequirementDetails.NotRequired,
                inputType = CustomFieldInputType.TextField(maxCharacters = 200),
                answer = CustomFieldResponse.Text("This is the saved or default value"),
            )
        )
    }
}

@PreviewCombo
@Composable
private fun CustomFieldTextViewPreview() {
    // Required makes required true, so this preview shows the required state of the header.
    AuctionTheme {
        CustomFieldItem(
            field = CustomField(
                id = 1,
                fieldType = CustomField.FieldType.Event,
                title = "Is there anything else we should know about the donation?",
                requirementDetails = RequirementDetails.Required,
                inputType = CustomFieldInputType.TextView(maxCharacters = 200),
                answer = CustomFieldResponse.Text("This is the saved or default value"),
            )
        )
    }
}

@PreviewCombo
@Composable
private fun CustomFieldDropdownPreview() {
    // The answer "Ally" is not one of the choices. The selection is passed through unchanged, so
    // the dropdown is shown with a value that is not in its list.
    AuctionTheme {
        CustomFieldItem(
            field = CustomField(
                id = 1,
                fieldType = CustomField.FieldType.Event,
                title = "How would you describe your addiction / substance abuse experience?",
                requirementDetails = RequirementDetails.NotRequired,
                inputType = CustomFieldInputType.DropDown(choices = listOf(
                    "User",
                    "In Recovery",
                    "Immediate Family",
                    "Other Extended Family",
                    "Friend",
                    "Physician",
                    "Healthcare Professional",
                    "Educator",
                    "Other",
                )),
                answer = CustomFieldResponse.Text("Ally"),
            )
        )
    }
}
//endregion
