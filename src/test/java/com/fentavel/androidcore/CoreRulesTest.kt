/*
 * Checks core rules on plain values and widgets under Robolectric. It covers how request URLs and
 * their logged form are built, how the text formatters reshape currency, card and expiration
 * input, and how timers and date ranges print. It also covers how card types come from leading
 * digits, and how fuzzy search and refine-filter lists behave. Most checks trace one concrete
 * input to its exact printed result.
 */
package com.fentavel.androidcore

import android.net.Uri
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.widget.EditText
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.RequestType
import com.fentavel.androidcore.api.buildRequest
import com.fentavel.androidcore.api.buildV1
import com.fentavel.androidcore.func.extensions.hasEnabledFilters
import com.fentavel.androidcore.func.extensions.printDollars
import com.fentavel.androidcore.func.extensions.resetFilters
import com.fentavel.androidcore.func.extensions.validate
import com.fentavel.androidcore.func.formatter.CurrencyTextFormatter
import com.fentavel.androidcore.func.formatter.DecimalCurrencyTextFormatter
import com.fentavel.androidcore.func.formatter.credit_card.CreditCardFormatter
import com.fentavel.androidcore.func.formatter.credit_card.ExpirationTextFormatter
import com.fentavel.androidcore.func.formatter.time.TimerUnits
import com.fentavel.androidcore.interfaces.fuzzyFilter
import com.fentavel.androidcore.model.dates.DateRange
import com.fentavel.androidcore.model.dates.timeDisplay
import com.fentavel.androidcore.model.payments.types.CreditCardType
import com.fentavel.androidcore.model.promo_codes.PromoCode
import com.fentavel.androidcore.model.refine_options.FilterResponse
import com.fentavel.androidcore.model.refine_options.StringMenuItem
import com.fentavel.androidcore.model.refine_options.containsAnyStrings
import com.fentavel.givi.viewmodel.getDefaultAuctionFilters
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {

    /**
     * The token lives in a static on APIHandler, so it is cleared after every test; a token set in
     * one test never reaches URLs built by another.
     */
    @After
    fun clearToken() = APIHandler.setToken(null)

    @Test
    fun requestUrlsCarryParamsThenTokenThenPlatformAndPostHasNoQuery() {
        // The space in the token must come out as %20 in the URL, just as the space in the b value
        // does.
        APIHandler.setToken("tok 1")
        // Params keep the order they were added (b before a, not sorted). A null value drops the
        // param entirely, which is why skip is missing from the name set below.
        val get = buildRequest("items") { addParam("b", "x y"); addParam("a", 1); addParam("skip", null) }.buildV1()
        // The token follows the caller's params and comes before the fixed flags; the trailing &
        // shows that more follows.
        assertTrue(get.requestUrl.startsWith("https://sse.api.example/api/v1/items?b=x%20y&a=1&api_token=tok%201&"))
        assertTrue(get.requestUrl.endsWith("&platform=Android"))
        // Only the set of names is checked for fromGivi and fromAndroid, since their order between
        // api_token and platform is not pinned here.
        val names = Uri.parse(get.requestUrl).queryParameterNames
        assertEquals(setOf("b", "a", "api_token", "fromGivi", "fromAndroid", "platform"), names)

        // A POST URL has no query string at all. toString masks paymentToken as PROTECTED and must
        // not show its value.
        val post = buildRequest("payment") { addParam("paymentToken", "secret"); setRequestType(RequestType.POST) }.buildV1()
        assertEquals("https://sse.api.example/api/v1/payment", post.requestUrl)
        assertTrue(post.toString().contains("paymentToken=PROTECTED"))
        assertFalse(post.toString().contains("secret"))

        APIHandler.setToken(null)
        // build() leaves out the api/v1 segment that buildV1() adds. With no token the query
        // starts straight with a flag, and either flag may come first.
        val anonymous = buildRequest("items").setRequestType(RequestType.DELETE).build()
        assertFalse(anonymous.requestUrl.contains("api_token"))
        assertTrue(anonymous.requestUrl.startsWith("https://sse.api.example/items?fromGivi=1&") ||
            anonymous.requestUrl.startsWith("https://sse.api.example/items?fromAndroid=1&"))
    }

    @Test
    fun formattersShapeCurrencyCardExpirationAndTimers() {
        val context = RuntimeEnvironment.getApplication()
        // The decimal formatter treats typed digits as cents, so 123 becomes $1.23.
        val decimal = EditText(context).apply { addTextChangedListener(DecimalCurrencyTextFormatter(this)) }
        decimal.setText("123")
        assertEquals("$1.23", decimal.text.toString())
        // The whole-dollar formatter groups thousands and adds no cents, so 1234 becomes $1,234.
        val whole = EditText(context).apply { addTextChangedListener(CurrencyTextFormatter(this)) }
        whole.setText("1234")
        assertEquals("$1,234", whole.text.toString())
        // A negative amount puts the minus sign before the dollar sign and keeps two decimals;
        // passing true drops the .00 of a whole amount.
        assertEquals("-$1,234.50", (-1234.5).printDollars())
        assertEquals("$5", 5.0.printDollars(true))

        // afterTextChanged rewrites the Editable in place, so a SpannableStringBuilder is enough
        // to check it without a view. A 16-digit number is split into groups of four.
        val card = SpannableStringBuilder("4111111111111111")
        CreditCardFormatter().apply { afterTextChanged(card) }
        assertEquals("4111 1111 1111 1111", card.toString())
        // AMEX numbers are grouped 4-6-5, which adds up to the 15 digits that numberLength
        // reports.
        assertEquals("3782 822463 10005", CreditCardFormatter.format("378282246310005", CreditCardType.AMEX))
        val full = SpannableStringBuilder(card)
        // Returning an empty string refuses the insertion. With the full 19-character grouped text
        // as destination, one more digit typed at the end is rejected.
        assertEquals("", CreditCardFormatter().filter("1", 0, 1, full, full.length, full.length))

        // The same object acts as both an input filter and a text watcher, so it is registered
        // both ways for the checks below.
        val expiration = EditText(context).apply {
            val f = ExpirationTextFormatter()
            filters = arrayOf<InputFilter>(f)
            addTextChangedListener(f)
        }
        // A lone 5 is padded to month 05, and the slash is added at once.
        expiration.setText("5")
        assertEquals("05/", expiration.text.toString())
        // Appending one keystroke at a time runs the filter on each. The 3 after 1 is refused (13
        // would be the month), leaving just 1.
        expiration.setText("")
        expiration.text.append("1")
        expiration.text.append("3")
        assertEquals("1", expiration.text.toString())

        // 90,061,000 ms is 86,400 + 3,600 + 60 + 1 seconds, which is one of each unit, each
        // printed in the singular.
        assertEquals("1 day 1 hour 1 minute 1 second", TimerUnits(90_061_000).printTimeExtended())
        // printTime does not roll hours into days, so 26 hours prints as 26:00:00.
        assertEquals("26:00:00", TimerUnits(26 * 3_600_000L).printTime())
        // With true the hours fold into the minutes, so 90 minutes prints as 90:00.
        assertEquals("90:00", TimerUnits(90 * 60_000L).printTime(true))
        // 93,784,000 ms is 1 day 2 hours 3 minutes 4 seconds, so a day field appears in front.
        assertEquals("01:02:03:04", TimerUnits(93_784_000).printTimeWithDaysIfAvailable())
        // Shortening keeps only the largest unit and drops the extra 5 seconds. Zero still prints
        // a unit: 0 seconds.
        assertEquals("2 days", TimerUnits(2 * 86_400_000L + 5_000).printWithShortening())
        assertEquals("0 seconds", TimerUnits(0).printWithShortening())
    }

    @Test
    fun dateRangesAreInclusiveAndOpenEndedAndTimesShowTheirLargestUnit() {
        // Both ends are inclusive, so 1000 and 2000 are in while 999 and 2001 are out. A null end
        // leaves that side open.
        val range = DateRange(Date(1000), Date(2000))
        assertTrue(1000L in range && 2000L in range)
        assertFalse(999L in range || 2001L in range)
        assertTrue(Long.MAX_VALUE in DateRange(Date(1000), null))
        assertTrue(0L in DateRange(null, Date(1000)))

        // Timer strings are computed against the current clock, so only stable prefixes are
        // checked. 3,630,000 ms ahead is 1 hour, 0 minutes and some seconds.
        val now = System.currentTimeMillis()
        assertTrue(DateRange(Date(now + 3_630_000), null).formattedTimerString().startsWith("Starts in 1 hour 0 minutes "))
        // A range that has already begun counts down to its end. 90 seconds left prints as 01:
        // followed by the seconds.
        assertTrue(DateRange(Date(now - 1000), Date(now + 90_000)).formattedTimerString().startsWith("Ends in 01:"))
        // A range that has already ended gives an empty string.
        assertEquals("", DateRange(null, Date(now - 1000)).formattedTimerString())

        // timeDisplay shows only the largest whole unit. Below one second the count is 0 and the
        // unit is blank, leaving "0 ".
        assertEquals("3 days", (3 * 86_400_000L + 5_000).timeDisplay.toString())
        assertEquals("1 hour", 3_600_000L.timeDisplay.toString())
        assertEquals("1 minute", 61_000L.timeDisplay.toString())
        assertEquals("0 ", 500L.timeDisplay.toString())
    }

    @Test
    fun cardTypeComesFromTheLeadingDigits() {
        // Spaces are ignored when reading the prefix. The 2221 range counts as Mastercard
        // alongside a leading 5.
        assertEquals(CreditCardType.VISA, CreditCardType.fromCardNumber("4111 1111"))
        assertEquals(CreditCardType.AMEX, CreditCardType.fromCardNumber("3782"))
        assertEquals(CreditCardType.MASTERCARD, CreditCardType.fromCardNumber("5555"))
        assertEquals(CreditCardType.MASTERCARD, CreditCardType.fromCardNumber("2221000"))
        assertEquals(CreditCardType.DISCOVER, CreditCardType.fromCardNumber("6011"))
        // One digit is too few to decide, and an empty string gives the same answer. A non-digit
        // after 4 gives UNKNOWN rather than VISA.
        assertEquals(CreditCardType.INSUFFICIENT_DIGITS, CreditCardType.fromCardNumber("3"))
        assertEquals(CreditCardType.INSUFFICIENT_DIGITS, CreditCardType.fromCardNumber(""))
        assertEquals(CreditCardType.UNKNOWN, CreditCardType.fromCardNumber("9999"))
        assertEquals(CreditCardType.UNKNOWN, CreditCardType.fromCardNumber("4x"))
        assertEquals(15, CreditCardType.AMEX.numberLength())
    }

    @Test
    fun fuzzySearchMatchesCodeOrDescriptionIgnoringCase() {
        // from reads id, code, description and an empty dates object; the second code has no
        // description.
        val codes = listOf(
            PromoCode.from(JSONObject("""{"id":1,"code":"GALA10","description":"Ten off the gala","dates":{}}""")),
            PromoCode.from(JSONObject("""{"id":2,"code":"FREESHIP","dates":{}}""")),
        )
        // A query matches a substring of either the code or the description, ignoring case. TEN
        // OFF hits the first description, ship hits FREESHIP, and an empty query keeps every item.
        assertEquals(listOf(1L), codes.fuzzyFilter("gala").map { it.id })
        assertEquals(listOf(1L), codes.fuzzyFilter("TEN OFF").map { it.id })
        assertEquals(listOf(2L), codes.fuzzyFilter("ship").map { it.id })
        assertEquals(2, codes.fuzzyFilter("").size)
        assertTrue(codes.fuzzyFilter("none").isEmpty())
    }

    @Test
    fun filterItemsReportTheirResponsesAndSortByStaysApart() {
        val context = RuntimeEnvironment.getApplication()
        // The default list starts valid (validate gives 0) with no filter set.
        val filters = getDefaultAuctionFilters().toMutableList()
        assertEquals(0, filters.validate())
        assertFalse(filters.hasEnabledFilters())
        val price = filters.indexOfFirst { it.tag == "PRICE_RANGE" }
        // A RangeResponse prints in dollars whether it has both ends, only a lower end, only an
        // upper end, or neither.
        assertEquals("Any price", filters[price].getResponseText(context))
        fun priced(from: Double?, to: Double?) =
            filters[price].copy(response = FilterResponse.RangeResponse(from, to)).getResponseText(context)
        assertEquals("$10 to $1,250.50", priced(10.0, 1250.5))
        assertEquals("$10 and up", priced(10.0, null))
        assertEquals("Up to $20", priced(null, 20.0))
        assertEquals("Any price", priced(null, null))

        filters[price] = filters[price].copy(response = FilterResponse.RangeResponse(10.0, null))
        assertTrue(filters.hasEnabledFilters())
        // The lower bound is inclusive: 10.0 is in and 9.99 is out.
        assertTrue(FilterResponse.RangeResponse(10.0, null).contains(10.0))
        assertFalse(FilterResponse.RangeResponse(10.0, null).contains(9.99))
        // resetFilters works on the list itself, so the same list reads as unset afterwards.
        filters.resetFilters()
        assertFalse(filters.hasEnabledFilters())
        assertEquals(0, filters.validate())
        // validate gives 0 with exactly one SORT entry, 1 when SORT appears twice, and 2 when it
        // is missing.
        assertEquals(1, (filters + filters.first { it.tag == "SORT" }).validate())
        assertEquals(2, filters.filter { it.tag != "SORT" }.validate())

        // containsAnyStrings is true when any listed string equals a chosen item. The comparison
        // is case-sensitive, so wine does not match Wine.
        val multi = FilterResponse.MultiMenuResponse(listOf(StringMenuItem("Wine"), StringMenuItem("Travel")))
        assertTrue(multi.containsAnyStrings(listOf("Dining", "Wine")))
        assertFalse(multi.containsAnyStrings(listOf("wine")))
    }
}
