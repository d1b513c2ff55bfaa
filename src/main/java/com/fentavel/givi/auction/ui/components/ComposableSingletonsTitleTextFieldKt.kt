/*
 * Holds seven composable lambdas that each emit one TitleTextField or TitleDoubleTextField with
 * fixed arguments. Each is created once with its own key and stored in a field for reuse. Every
 * body skips when the masked change bits equal 0b0010 and the composer is skipping, and otherwise
 * brackets its call with trace events while a trace is running. Together they cover empty text,
 * short text, two lengths of long text with maxLines 3, the error state, and the two-field variant
 * with and without an error.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object `ComposableSingletons$TitleTextFieldKt` {
  internal val lambda_1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1420282843, false) { composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(1420282843, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$TitleTextFieldKt.lambda-1.<anonymous> (TitleTextField.kt:159)")
              }
              // Empty text with every other parameter left at its default.
              TitleTextField(text = "", title = "Title")
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function2<Composer, Int, Unit>

  internal val lambda_2: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-779615073, false) { composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(-779615073, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$TitleTextFieldKt.lambda-2.<anonymous> (TitleTextField.kt:167)")
              }
              // Short text with maxLines = 3.
              TitleTextField(text = "Some short text", title = "Title", maxLines = 3)
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function2<Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-766082272, false) { composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(-766082272, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$TitleTextFieldKt.lambda-3.<anonymous> (TitleTextField.kt:179)")
              }
              // Longer text with maxLines = 3, for when the content needs more than one line.
              TitleTextField(text = "Some long text that can make this thing wrap around or something", title = "Title", maxLines = 3)
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function2<Composer, Int, Unit>

  internal val lambda_4: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-752549471, false) { composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(-752549471, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$TitleTextFieldKt.lambda-4.<anonymous> (TitleTextField.kt:191)")
              }
              // Extends the lambda_3 text further, still with maxLines = 3.
              TitleTextField(text = "Some long text that can make this thing wrap around or something but it can still keep getting even longer", title = "Title", maxLines = 3)
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function2<Composer, Int, Unit>

  internal val lambda_5: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1515174682, false) { composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(1515174682, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$TitleTextFieldKt.lambda-5.<anonymous> (TitleTextField.kt:203)")
              }
              // Empty text with isError = true, otherwise the same as lambda_1.
              TitleTextField(text = "", title = "Title", isError = true)
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function2<Composer, Int, Unit>

  internal val lambda_6: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-923404828, false) { composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(-923404828, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$TitleTextFieldKt.lambda-6.<anonymous> (TitleTextField.kt:211)")
              }
              // Two-field variant with both texts empty and no error flag.
              TitleDoubleTextField(text1 = "", text2 = "", title = "Title")
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function2<Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> =
      composableLambdaInstance(289131555, false) { composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(289131555, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$TitleTextFieldKt.lambda-7.<anonymous> (TitleTextField.kt:219)")
              }
              // Same as lambda_6 but with isError = true.
              TitleDoubleTextField(text1 = "", text2 = "", title = "Title", isError = true)
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function2<Composer, Int, Unit>
}
