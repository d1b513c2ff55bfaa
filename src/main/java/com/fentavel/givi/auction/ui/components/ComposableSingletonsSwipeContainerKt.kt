/*
 * Holds five composable lambdas for SwipeContainer, each built once with composableLambdaInstance
 * and kept in a field, so every composition receives the same instance. Every body follows one
 * pattern. When the change bits in its int argument and the composer allow it, the body skips.
 * Otherwise it emits its UI, wrapped in trace start and end events while a trace is running.
 * lambda_1 and lambda_3 build a whole SwipeContainer inline and differ only in dismissThreshold.
 * lambda_5 builds one from the stored lambda_2 and lambda_4, reading those fields only when it
 * runs.
 */
package com.fentavel.givi.auction.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Kotlin object, so its fields are created on first access and the same lambda instances are
 * shared by every caller.
 */
object `ComposableSingletons$SwipeContainerKt` {
  /**
   * Takes the composer and a bit-packed int, and emits a SwipeContainer with 20.dp padding,
   * dismissThreshold 0.95, an unspecified background colour, a green labelled background and a
   * "Springs back" foreground row.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-171218222, false) { composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              // Keeps the UI already emitted for this group instead of running the body again.
              composer.skipToGroupEnd()
          } else {
              // Tracing is guarded, so no trace work is done unless a trace is in progress. The
              // matching end call after the UI uses the same check.
              if (isTraceInProgress()) {
                  // Uses the same key given to composableLambdaInstance above. The label names the
                  // lambda and the file position where it is declared.
                  traceEventStart(-171218222, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$SwipeContainerKt.lambda-1.<anonymous> (SwipeContainer.kt:169)")
              }
              // All arguments are fixed, so apart from the theme typography read through
              // MaterialTheme, the output is the same on every run.
              SwipeContainer(
                  modifier = Modifier.padding(20.dp),
                  dismissThreshold = 0.95f,
                  backgroundColor = Color.Unspecified,
                  backgroundContent = {
                      Box(
                          modifier = Modifier.fillMaxSize().background(Color.Green),
                          contentAlignment = Alignment.Center,
                          content = {
                              Text(
                                  text = "Swipe Me",
                                  style = MaterialTheme.typography.labelMedium,
                                  modifier = Modifier.align(Alignment.CenterStart).padding(horizontal =
                                  12.dp),
                              )
                              Text(
                                  text = "Swipe Me",
                                  style = MaterialTheme.typography.labelMedium,
                                  modifier = Modifier.align(Alignment.CenterEnd).padding(horizontal =
                                  12.dp),
                              )
                          },
                      )
                  },
                  foregroundContent = {
                      Box(
                          modifier = Modifier.padding(vertical = 16.dp).fillMaxWidth(),
                          contentAlignment = Alignment.Center,
                          content = { Text(text = "Springs back") },
                      )
                  },
              )
              // Closes the trace section opened before the SwipeContainer was emitted.
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function2<Composer, Int, Unit>

  /**
   * Takes a BoxScope as its first parameter, which gives it the same shape that lambda_5 hands to
   * SwipeContainer as backgroundContent. The scope argument itself is not read.
   */
  internal val lambda_2: Function3<BoxScope, Composer, Int, Unit> =
      composableLambdaInstance(257111094, false) { it: BoxScope, composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(257111094, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$SwipeContainerKt.lambda-2.<anonymous> (SwipeContainer.kt:188)")
              }
              // Fills the available space in green. Modifier.align can be used on the two labels
              // because the Box content lambda runs in a BoxScope, pinning one label to the start
              // edge and one to the end, each with 12.dp horizontal padding.
              Box(
                  modifier = Modifier.fillMaxSize().background(Color.Green),
                  contentAlignment = Alignment.Center,
                  content = {
                      Text(
                          text = "Swipe Me",
                          style = MaterialTheme.typography.labelMedium,
                          modifier = Modifier.align(Alignment.CenterStart).padding(horizontal = 12.dp),
                      )
                      Text(
                          text = "Swipe Me",
                          style = MaterialTheme.typography.labelMedium,
                          modifier = Modifier.align(Alignment.CenterEnd).padding(horizontal = 12.dp),
                      )
                  },
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function3<BoxScope, Composer, Int, Unit>

  /**
   * Same SwipeContainer as lambda_1 except that dismissThreshold is 0.5 instead of 0.95.
   */
  internal val lambda_3: Function2<Composer, Int, Unit> =
      composableLambdaInstance(642872337, false) { composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(642872337, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$SwipeContainerKt.lambda-3.<anonymous> (SwipeContainer.kt:173)")
              }
              // Background and foreground are written inline here, as in lambda_1, rather than
              // taken from the stored lambdas.
              SwipeContainer(
                  modifier = Modifier.padding(20.dp),
                  dismissThreshold = 0.5f,
                  backgroundColor = Color.Unspecified,
                  backgroundContent = {
                      Box(
                          modifier = Modifier.fillMaxSize().background(Color.Green),
                          contentAlignment = Alignment.Center,
                          content = {
                              Text(
                                  text = "Swipe Me",
                                  style = MaterialTheme.typography.labelMedium,
                                  modifier = Modifier.align(Alignment.CenterStart).padding(horizontal =
                                  12.dp),
                              )
                              Text(
                                  text = "Swipe Me",
                                  style = MaterialTheme.typography.labelMedium,
                                  modifier = Modifier.align(Alignment.CenterEnd).padding(horizontal =
                                  12.dp),
                              )
                          },
                      )
                  },
                  foregroundContent = {
                      Box(
                          modifier = Modifier.padding(vertical = 16.dp).fillMaxWidth(),
                          contentAlignment = Alignment.Center,
                          content = { Text(text = "Springs back") },
                      )
                  },
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function2<Composer, Int, Unit>

  /**
   * Emits the same green box with two "Swipe Me" labels as lambda_2. lambda_5 passes this one as
   * foregroundContent.
   */
  internal val lambda_4: Function3<BoxScope, Composer, Int, Unit> =
      composableLambdaInstance(1306980309, false) { it: BoxScope, composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(1306980309, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$SwipeContainerKt.lambda-4.<anonymous> (SwipeContainer.kt:192)")
              }
              Box(
                  modifier = Modifier.fillMaxSize().background(Color.Green),
                  contentAlignment = Alignment.Center,
                  content = {
                      Text(
                          text = "Swipe Me",
                          style = MaterialTheme.typography.labelMedium,
                          modifier = Modifier.align(Alignment.CenterStart).padding(horizontal = 12.dp),
                      )
                      Text(
                          text = "Swipe Me",
                          style = MaterialTheme.typography.labelMedium,
                          modifier = Modifier.align(Alignment.CenterEnd).padding(horizontal = 12.dp),
                      )
                  },
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function3<BoxScope, Composer, Int, Unit>

  /**
   * Builds its SwipeContainer from the stored lambda_2 and lambda_4 instead of inline lambdas, so
   * the same instances are passed in on every recomposition.
   */
  internal val lambda_5: Function2<Composer, Int, Unit> =
      composableLambdaInstance(210840737, false) { composer: Composer, i: Int ->
          if ((i and 0b1011) == 0b0010 && composer.skipping) {
              composer.skipToGroupEnd()
          } else {
              if (isTraceInProgress()) {
                  traceEventStart(210840737, i, -1, "com.fentavel.givi.auction.ui.components.ComposableSingletons\$SwipeContainerKt.lambda-5.<anonymous> (SwipeContainer.kt:184)")
              }
              // Turns off dismissing from start to end, passes an empty onDismissFromEnd handler
              // and a red backgroundColor. Parameters not given here take SwipeContainer's
              // defaults.
              SwipeContainer(
                  backgroundContent = `ComposableSingletons$SwipeContainerKt`.lambda_2,
                  foregroundContent = `ComposableSingletons$SwipeContainerKt`.lambda_4,
                  enableDismissFromStartToEnd = false,
                  onDismissFromEnd = {},
                  backgroundColor = Color.Red,
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          }
      } as Function2<Composer, Int, Unit>
}
