package com.fentavel.givi.auction

import androidx.compose.runtime.Composable
import com.fentavel.givi.auction.ui.components.LoadingDialog

/** contains the lambda expressions to be emitted by compose */
internal object ComposableSingletonsAuctionDeepLinkEntry {
  /** Lambda 1 */
  internal val lambda1: @Composable () -> Unit = {
    LoadingDialog()
  }

}
