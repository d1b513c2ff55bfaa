/*
 * Opens real activities under Robolectric and drives three custom widgets as a user would: the
 * clear button of ClearableEditText, the recurring-dates section of FrequencyPicker on the
 * donation screen, and the swipe lock of NoSwipeViewPager in account creation. The first two tests
 * sign in through signIn() before opening a screen. Work that a click posts to the main looper is
 * run with ShadowLooper.idleMainLooper() before its result is checked.
 */
package com.fentavel.givi.screens

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.fentavel.givi.R
import com.fentavel.givi.activity.CreateAccountActivity
import com.fentavel.givi.activity.DonationActivity
import com.fentavel.givi.activity.PaymentMethodActivity
import com.fentavel.givi.base.BaseActivity
import com.fentavel.givi.singleton.UIHelper
import com.fentavel.givi.view_widget.ClearableEditText
import com.fentavel.givi.view_widget.FrequencyPicker
import com.fentavel.givi.waitUntil
import com.fentavel.givi.widget.NoSwipeViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The rules the View widgets carry, inside the screens that use them. */
@RunWith(RobolectricTestRunner::class)
class WidgetsInScreensTest {

    @Test
    fun clearableFieldEmptiesItselfFromItsButton() {
        signIn()
        val screen = Robolectric.buildActivity(PaymentMethodActivity::class.java).setup().get()
        val nickname = screen.findViewById<ClearableEditText>(R.id.nickname)
        // The button is looked up inside the widget, so it is the field's own clear button.
        val clear = nickname.findViewById<View>(R.id.clear_button)
        assertEquals(View.GONE, clear.visibility)
        nickname.textField.setText("Rewards card")
        assertEquals(View.VISIBLE, clear.visibility)
        clear.performClick()
        // Clicking empties the value and hides the button again; both are checked as one pair.
        assertEquals("" to View.GONE, nickname.value to clear.visibility)
    }

    @Test
    fun frequencyChoiceShowsDatesOnlyForARecurringGift() {
        signIn()
        val profile = Robolectric.buildActivity(PaymentMethodActivity::class.java).setup().get() as BaseActivity
        // Clearing the form first makes the wait below see this load's form, not one left by an
        // earlier test.
        UIHelper.getInstance().setForm(null)
        profile.loadForm(null, 3001, "No form", null)
        waitUntil { UIHelper.getInstance().form != null }
        // The donation screen is opened only after a form is held by UIHelper.
        val screen = Robolectric.buildActivity(DonationActivity::class.java).setup().get()
        val picker = screen.findViewById<FrequencyPicker>(R.id.frequency_picker)
        val dates = picker.findViewById<View>(R.id.frequency_dates)
        // Before any choice, the frequency is "n" and the date section is hidden.
        assertEquals("n" to View.GONE, picker.chosenFrequency["frequency"] to dates.visibility)

        picker.findViewById<View>(R.id.frequency_monthly).performClick()
        // Runs the work the click posted before the visibility is read.
        ShadowLooper.idleMainLooper()
        assertEquals("m" to View.VISIBLE, picker.chosenFrequency["frequency"] to dates.visibility)
        assertEquals(true, picker.findViewById<View>(R.id.frequency_monthly).isSelected)
        picker.findViewById<View>(R.id.frequency_one_time).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("n" to View.GONE, picker.chosenFrequency["frequency"] to dates.visibility)
    }

    @Test
    fun accountPagesDoNotTurnOnASwipe() {
        val screen = Robolectric.buildActivity(CreateAccountActivity::class.java).setup().get()
        val pager = screen.findViewById<NoSwipeViewPager>(R.id.container)
        // Requires a laid-out pager with more than one page; otherwise a swipe that fails to turn
        // the page would prove nothing.
        assertEquals(true, pager.width > 0 && pager.adapter!!.count > 1)
        val t = SystemClock.uptimeMillis()
        val y = pager.height / 2f
        // A right-to-left drag across the pager's middle: down at 90% of the width, moves to 50%
        // and 10%, and up at 5%, each event 10 ms after the previous one.
        for ((i, pair) in listOf(MotionEvent.ACTION_DOWN to 0.9f, MotionEvent.ACTION_MOVE to 0.5f,
                MotionEvent.ACTION_MOVE to 0.1f, MotionEvent.ACTION_UP to 0.05f).withIndex()) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, pair.first, pager.width * pair.second, y, 0))
        }
        ShadowLooper.idleMainLooper()
        // The pager is still on the first page.
        assertEquals(0, pager.currentItem)
    }
}
