/*
 * Holds two composable lambdas that each emit a checked TitleCheckbox titled "Title" with 8.dp
 * padding. Each is built once with its own key and kept in a field, so callers always get the same
 * instance. Both skip when the masked change bits equal 0b0010 and the composer is skipping.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$TitleCheckboxKt` {
  internal val lambda_1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(2040193765, false) { composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(2040193765, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$TitleCheckboxKt.lambda-1.<anonymous> (TitleCheckbox.kt:52)")
              }
              // Leaves enabled at TitleCheckbox's default.
              TitleCheckbox(title = "Title", itemChecked = true, modifier = Modifier.padding(8.dp))
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function2<Composer, Int, Unit>

  /**
   * Same as lambda_1 except that enabled = true is passed explicitly.
   */
  internal val lambda_2: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-973918778, false) { composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(-973918778, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$TitleCheckboxKt.lambda-2.<anonymous> (TitleCheckbox.kt:60)")
              }
              TitleCheckbox(title = "Title", itemChecked = true, modifier = Modifier.padding(8.dp), enabled = true)
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function2<Composer, Int, Unit>
}
