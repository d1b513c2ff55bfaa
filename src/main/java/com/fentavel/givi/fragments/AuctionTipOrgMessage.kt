/*
 * Shows the check-in text of the auction held by the AuctionHelper singleton in the org_text view.
 * The layout is inflated only while rootView is still null.
 */
package com.fentavel.givi.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fentavel.givi.R
import com.fentavel.givi.singleton.AuctionHelper

class AuctionTipOrgMessage : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auction_tip_org_message, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The as? cast skips the assignment when org_text is absent or is not a TextView.
        val text = view.findViewById<View>(R.id.org_text) as? TextView
        text?.text = AuctionHelper.getInstance().auction.checkinText
    }
}
