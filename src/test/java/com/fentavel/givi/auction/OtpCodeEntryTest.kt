/*
 * Checks the one-time code field by typing whole inputs into the Compose screen and reading the
 * state it edits. A rejected input leaves the previous code in place. Submission fires only on the
 * sixth digit.
 */
package com.fentavel.givi.auction

import com.fentavel.givi.otp.auction.findTicket.CodeEntryScreen
import com.fentavel.givi.otp.auction.findTicket.CodeEntryState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The one-time code field: digits only, six at most, sent on the sixth, emptied by its clear button. */
@RunWith(RobolectricTestRunner::class)
class OtpCodeEntryTest {

    @Test
    fun codeTakesSixDigitsAndSubmitsOnTheSixth() {
        val state = CodeEntryState("Harvest Gala & Auction", "jane.donor@example.com")
        var submitted = 0
        // The last callback counts submissions, so the test can tell whether the code was sent.
        val screen = ComposeInput.show { CodeEntryScreen(state, {}, {}, { submitted++ }) }

        // Input with a letter is refused whole, so the code stays empty.
        ComposeInput.type(screen, "12a")
        assertEquals("", state.code)
        ComposeInput.type(screen, "12345")
        assertEquals(0, submitted)
        // Seven digits are refused, and the earlier "12345" stays.
        ComposeInput.type(screen, "1234567")
        assertEquals("12345", state.code)
        ComposeInput.type(screen, "123456")
        assertEquals("123456" to 1, state.code to submitted)
        // Clear empties the code without sending it again.
        ComposeInput.tap(screen, "Clear")
        assertEquals("" to 1, state.code to submitted)
    }
}
