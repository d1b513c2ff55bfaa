/*
 * Keeps three composable lambdas as single shared instances, each made by composableLambdaInstance
 * with a fixed key and tracked set to false. One draws a close icon, and the other two draw a
 * FaqListItem with placeholder text, once collapsed and once expanded.
 */
package com.fentavel.givi.auction.auctionMain.faqSheet

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import com.fentavel.givi.R
import com.fentavel.givi.model.FaqItem

internal object `ComposableSingletons$FaqSheetKt` {
  /**
   * Uses the drawable icon_close with the content description "Close", tinted with the theme's
   * onSurface color.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 1545651769,
      tracked = false,
      block = @Composable {
        Icon(
            painter = painterResource(id = R.drawable.icon_close),
            contentDescription = "Close",
            tint = MaterialTheme.colors.onSurface,
        )
      },
  ) as Function2<Composer, Int, Unit>

  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = -1183774855,
      tracked = false,
      block = @Composable {
        // Shows the collapsed state, with expanded false and a no-op expand callback.
        FaqListItem(
            faq = FaqItem(question = "Question", answer = "Answer"),
            expanded = false,
            expand = {},
        )
      },
  ) as Function2<Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
      key = 1315939904,
      tracked = false,
      block = @Composable {
        // Same placeholder item as lambda_2 but with expanded true, to show the open answer.
        FaqListItem(
            faq = FaqItem(question = "Question", answer = "Answer"),
            expanded = true,
            expand = {},
        )
      },
  ) as Function2<Composer, Int, Unit>
}
