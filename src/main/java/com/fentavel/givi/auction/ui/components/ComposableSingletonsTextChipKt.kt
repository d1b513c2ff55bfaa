/*
 * Holds one composable lambda, created once with a fixed key, that emits a TextChip labelled
 * "Chip". It uses the same skip and trace pattern as the other singleton holders.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object `ComposableSingletons$TextChipKt` {
  internal val lambda_1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1767395547, false) { composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(1767395547, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$TextChipKt.lambda-1.<anonymous> (TextChip.kt:35)")
              }
              // Only text is passed, so every other TextChip parameter takes its default.
              TextChip(text = "Chip")
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function2<Composer, Int, Unit>
}
