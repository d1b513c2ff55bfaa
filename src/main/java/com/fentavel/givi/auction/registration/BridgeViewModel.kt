/*
 * View model for AuctionBridge, with its loading state coming from GiviViewModel.
 */
package com.fentavel.givi.auction.registration

import com.fentavel.givi.viewmodel.GiviViewModel

class BridgeViewModel: GiviViewModel()
