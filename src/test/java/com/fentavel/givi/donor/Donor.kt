/*
 * Shared steps the donor tests use to reach screens and act on them as a user would under
 * Robolectric. dashboard logs in and then starts MainActivity from the launcher intent; next and
 * nextIntent poll an activity's shadow for the intent it started and build the target with a full
 * setup. The view helpers texts, find and touch only walk visible views, so hidden text can never
 * be matched or tapped. Results that the tests check on the server side come from user 1001's JSON
 * record.
 */
package com.fentavel.givi.donor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fentavel.givi.BuildConfig
import com.fentavel.givi.account.Accounts
import com.fentavel.givi.activity.DashboardActivity
import com.fentavel.givi.activity.MainActivity
import com.fentavel.givi.waitUntil
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.Json
import com.fentavel.givi.activity.PaymentListActivity
import com.fentavel.givi.activity.PaymentMethodActivity
import com.fentavel.givi.dialog.MonthYearDialog
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.tabs.TabLayout
import com.fentavel.givi.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Shared steps of the donor and payment tests: Jane logs in, then starts the app from the launcher. */
object Donor {

    /** Logs Jane in on the login screen, then opens the app from the launcher; returns the Dashboard it reaches. */
    fun dashboard(): DashboardActivity {
        Accounts.fresh()
        // Logging in comes first, so that the launch through MainActivity leads on to the
        // Dashboard that next waits for.
        Accounts.logIn(Accounts.JANE, Accounts.JANE_PW)
        val app = RuntimeEnvironment.getApplication()
        // The `!!` fails if the package has no launcher activity; setup runs the activity through
        // create, start and resume.
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!).setup().get()
        return next(main, DashboardActivity::class.java)
    }

    /** Jane's saved payment methods as the stand-in holds them. */
    fun methods() = Json.arr(BackendServer.state().user(1001)!!["paymentMethods"])

    /** Dashboard → Profile tab → "Payment methods". */
    fun paymentList(dash: DashboardActivity = dashboard()): PaymentListActivity {
        dash.findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.select()
        // The row is clicked only after the Profile tab's content shows it.
        waitUntil { dash.findViewById<View>(R.id.payment_methods_wrapper)?.isShown == true }
        dash.findViewById<View>(R.id.payment_methods_wrapper).performClick()
        return next(dash, PaymentListActivity::class.java)
    }

    /** Picks month (0-based) and year in the card screen's expiry dialog, as a user does. */
    fun expiry(pm: PaymentMethodActivity, month: Int, year: Int) {
        pm.findViewById<View>(R.id.expiration).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is MonthYearDialog }
        val d = ShadowDialog.getLatestDialog() as MonthYearDialog
        d.setMonthChosen(month); d.setYearChosen(year)
        d.findViewById<View>(R.id.submit_button).performClick()
    }

    /** Opens the method list [from] started for a choice, taps its first method and hands the choice back; returns the list. */
    fun pickFirstMethod(from: Activity): PaymentListActivity {
        // The list activity is built from the very intent `from` started, and the same intent is
        // passed back below as the request.
        val pick = nextIntent(from, PaymentListActivity::class.java)
        val list = Robolectric.buildActivity(PaymentListActivity::class.java, pick).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.payment_method_list_view)
        waitUntil { rows.childCount > 0 }
        rows.getChildAt(0).performClick()
        // Robolectric does not carry results between activities, so the list's result code and
        // data are delivered to `from` by hand.
        shadowOf(from).receiveResult(pick, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        return list
    }

    /** Waits for [from] to start an activity, checks it is [cls] and starts it. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T = Robolectric.buildActivity(cls, nextIntent(from, cls)).setup().get()

    /** The next started activity of [cls] (or, without one, the next that isn't the launcher's Dashboard). */
    fun nextIntent(from: Activity, cls: Class<*>? = null): Intent {
        var next: Intent? = null
        waitUntil {
            // Each pass removes one intent from the started-activity queue, so intents that don't
            // match are used up and dropped.
            next = shadowOf(from).nextStartedActivity
            // For example, after the login a Dashboard intent may come first in the queue; with no
            // class given it is skipped and the following intent is returned.
            next != null && (if (cls == null) next!!.component?.className != DashboardActivity::class.java.name else next!!.component?.className == cls.name)
        }
        return next!!
    }

    /** Scrolls the home list down, as a user does, until the view [id] (and [text], if given) shows. */
    fun homeCard(dash: DashboardActivity, id: Int, text: String? = null): View {
        val list = dash.findViewById<RecyclerView>(R.id.fav_org_list)
        waitUntil {
            (0 until list.adapter!!.itemCount).any {
                // Each position is scrolled to and the looper is idled so its row is bound before
                // the lookup; `any` stops at the first position where the view shows.
                list.scrollToPosition(it)
                ShadowLooper.idleMainLooper()
                list.findViewById<View>(id)?.isShown == true && (text == null || find(list, text) != null)
            }
        }
        // The view returned is the first bound view with that id, which need not be the row that
        // matched the text.
        return list.findViewById(id)
    }

    /** Every shown text of a view tree. */
    fun texts(v: View): List<String> = when {
        // An invisible or gone view hides its whole subtree, children included.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Only the activity's own window is searched; dialogs have windows of their own and are read
     * through their decor views.
     */
    fun texts(a: Activity) = texts(a.window.decorView)

    /** The visible view showing [text] (or, while empty, its hint). */
    fun find(v: View, text: String): View? = when {
        v.visibility != View.VISIBLE -> null
        // The hint only counts while the field's text is empty.
        v is TextView && (v.text.toString() == text || v.text.isEmpty() && v.hint?.toString() == text) -> v
        // The search is depth-first in child order, so the first match wins.
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** Taps [text] as a finger does: scrolled into sight, then DOWN and UP through the activity's window at the middle of the words. */
    fun touch(a: Activity, text: String) {
        val v = find(a.window.decorView, text) ?: throw AssertionError("nothing shows \"$text\"")
        // requestRectangleOnScreen asks the parents to scroll until the whole view lies inside the
        // window.
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        ShadowLooper.idleMainLooper()
        // The touch goes through the activity's window, so it lands on whatever view is on top at
        // that point, not necessarily on v.
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // DOWN and UP share one timestamp, so the pair reads as a tap and never as a long
            // press.
            a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
        ShadowLooper.idleMainLooper()
    }

    /** The colour that [v] draws at ([x], [y]); only a test in @GraphicsMode(NATIVE) draws pixels. */
    fun pixel(v: View, x: Int, y: Int): Int =
        Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }.getPixel(x, y)
}
