package com.fentavel.givi.auction

import androidx.compose.runtime.Composable

/** contains the lambda expressions to be emitted by compose */
internal object ComposableSingletonsAuctionRegistrationNewActivity {

  /** Lambda 1 */
  internal val lambda1: @Composable () -> Unit = {
    TopBarContent(progress = 0.75f)
  }

  /** Lambda 2 */
  internal val lambda2: @Composable () -> Unit = {
    BottomBarContent()
  }

  /** Lambda 3 */
  internal val lambda3: @Composable () -> Unit = {
    BottomBarContent(enabled = false)
  }

}
