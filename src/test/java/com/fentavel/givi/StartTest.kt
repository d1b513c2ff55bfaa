/*
 * Checks the first launch path. The launcher intent must open MainActivity, which must start
 * LoginSearchActivity. That splash is built from the intent it was given. Each of its three
 * Compose choices is clicked in turn, and the screen it starts is built and must stay open.
 */
package com.fentavel.givi

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import com.fentavel.givi.activity.LoginActivity
import com.fentavel.givi.activity.MainActivity
import com.fentavel.givi.activity.search.UnifiedSearchActivity
import com.fentavel.givi.activity.splashScreen.LoginSearchActivity
import com.fentavel.givi.otp.auction.findTicket.FindTicketOtpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartShowsTheSplashWhoseChoicesOpenTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent is resolved from the manifest by package, so the test follows what the
        // launcher would send. The !! throws if no launch activity is declared.
        val launch = app.packageManager.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val toSplash = shadowOf(main).nextStartedActivity
        assertEquals(LoginSearchActivity::class.java.name, toSplash.component!!.className)

        val splash = Robolectric.buildActivity(LoginSearchActivity::class.java, toSplash).setup().get()
        for ((choice, screen) in listOf(
            "Join Event" to FindTicketOtpActivity::class.java,
            "Find Event" to UnifiedSearchActivity::class.java,
            "Login/Sign Up" to LoginActivity::class.java,
        )) {
            ComposeNodes.click(splash, choice)
            // Each click should leave exactly one started intent on the shadow's queue. If a
            // choice started nothing, this is null and the next line throws.
            val intent = shadowOf(splash).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            val opened: Activity = Robolectric.buildActivity(screen, intent).setup().get()
            assertTrue(!opened.isFinishing)
        }
    }
}
