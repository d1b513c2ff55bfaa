/*
 * Shows SearchScreen inside GiviTheme as this activity's content. Cancelling finishes the
 * activity, and a loaded event starts EventDetailsActivity using the intent from that activity's
 * newIntent. Other code starts this activity with its own newIntent.
 */
package com.fentavel.givi.activity.search

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity

import com.fentavel.givi.auction.ui.giviTheme.GiviTheme
import com.fentavel.givi.model.search.Event

class UnifiedSearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            GiviTheme {
                SearchScreen(
                    onCancel = ::finish,
                    onEventLoaded = ::goToEventDetails,
                )
            }
        }
    }

    private fun goToEventDetails(event: Event) {
        startActivity(EventDetailsActivity.newIntent(this, event))
    }

    companion object {
        /**
         * Builds an explicit intent for this activity and adds no extras.
         */
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, UnifiedSearchActivity::class.java)
    }
}
