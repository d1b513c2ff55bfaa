/*
 * Holds four shared composable lambdas, each rendering CustomFieldItem for an Event-type
 * CustomField with id 1, title "Title" and 16 dp padding. They differ only in input type,
 * requirement and prefilled response, and getters return each one.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fentavel.androidcore.model.custom_field.CustomField
import com.fentavel.androidcore.model.custom_field.CustomFieldInputType
import com.fentavel.androidcore.model.custom_field.CustomFieldResponse
import com.fentavel.androidcore.model.custom_field.RequirementDetails

object `ComposableSingletons$CustomFieldKt` {
  /**
   * A Checkbox input that is not required and has no response.
   */
  @JvmField
  var lambda_1: @Composable () -> Unit = {
    CustomFieldItem(
        CustomField(
            1L,
            CustomFieldInputType.Checkbox,
            "Title",
            null,
            CustomField.FieldType.Event,
            RequirementDetails.NotRequired),
        Modifier.padding(16.dp))
  }
  /**
   * A required TextField input with a null response.
   */
  @JvmField
  var lambda_2: @Composable () -> Unit = {
    CustomFieldItem(
        CustomField(
            1L,
            CustomFieldInputType.TextField(),
            "Title",
            null,
            CustomField.FieldType.Event,
            RequirementDetails.Required),
        Modifier.padding(16.dp))
  }
  /**
   * A required TextView input whose response is already set to a multi-word Text value rather than
   * null.
   */
  @JvmField
  var lambda_3: @Composable () -> Unit = {
    CustomFieldItem(
        CustomField(
            1L,
            CustomFieldInputType.TextView(),
            "Title",
            CustomFieldResponse.Text(
                "SOme thing I can enter here but what if it's a longer field?"),
            CustomField.FieldType.Event,
            RequirementDetails.Required),
        Modifier.padding(16.dp))
  }
  /**
   * A required DropDown with options A, B and B, where the list passes the duplicate B through
   * unchanged.
   */
  @JvmField
  var lambda_4: @Composable () -> Unit = {
    CustomFieldItem(
        CustomField(
            1L,
            CustomFieldInputType.DropDown(listOf("A", "B", "B")),
            "Title",
            null,
            CustomField.FieldType.Event,
            RequirementDetails.Required),
        Modifier.padding(16.dp))
  }

  /**
   * Each getter reads its field at call time, so callers get any lambda that has been reassigned.
   */
  fun `getLambda_1$Givi_release`(): @Composable () -> Unit = lambda_1

  fun `getLambda_2$Givi_release`(): @Composable () -> Unit = lambda_2

  fun `getLambda_3$Givi_release`(): @Composable () -> Unit = lambda_3

  fun `getLambda_4$Givi_release`(): @Composable () -> Unit = lambda_4
}
