/*
 * Static helpers that turn server values into display text. Dates are parsed from fixed patterns
 * and reformatted, numbers become grouped, currency or two-decimal strings, durations become unit
 * phrases, and message payloads become newline-joined text. The parseDate overloads all funnel
 * into the three-argument one, which tries a year-first pattern and then a month-first one;
 * convertDateToFormat and parseIso8601DateCompat build on it. The number formatters take loosely
 * typed Object input and fall back to zero instead of throwing, and the currency variants only
 * prefix a dollar sign. No state is kept between calls, and every formatter is created per call.
 */
package com.fentavel.givi.func;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;

import com.fentavel.androidcore.func.extensions.DateKt;
import com.fentavel.androidcore.func.extensions.DoubleKt;
import com.fentavel.givi.singleton.FirebaseReporter;
import com.fentavel.givi.singleton.UIHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

public class Utilities
{
    public static Date parseDate(String dateString)
    {
        return parseDate(dateString, false);
    }

    public static Date parseDate(String dateString, boolean hasTime)
    {
        return parseDate(dateString, hasTime, null);
    }

    public static Date parseDate(String dateString, boolean hasTime, String timezone)
    {
        Date parsedDate = null;

        // These four literal strings return null before any parsing, so they read as no date
        // rather than a real day. dateString must be non-null, since equals is called on it
        // directly.
        if (dateString.equals("0000-00-00") ||
                dateString.equals("0000-00-00 00:00:00") ||
                dateString.equals("2030-01-01") ||
                dateString.equals("2030-01-01 00:00:00"))
        {
            return null;
        }

        final String dateTimeFormat = "yyyy-MM-dd";
        final String timeFormat =  " HH:mm:ss";
        final String dateTimeFormatAmericanalt = "MM/dd/yyyy";

        // With hasTime the pattern becomes "yyyy-MM-dd HH:mm:ss". Without it,
        // SimpleDateFormat.parse still accepts a string with trailing time text and ignores the
        // rest, so "2021-03-04 10:00:00" gives midnight of that day.
        String dateFormatAmerican = dateTimeFormatAmericanalt + (hasTime ? timeFormat : "");
        String dateFormatString = dateTimeFormat + (hasTime ? timeFormat : "");

        SimpleDateFormat dateFormat;
        boolean americanFormat = false;

        dateFormat = new SimpleDateFormat(dateFormatString, Locale.US);

        // A null or empty zone keeps the device default, and an unrecognised ID makes
        // TimeZone.getTimeZone fall back to GMT.
        if (timezone != null && timezone.length() > 0)
        {
            dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        }

        try
        {
            parsedDate = dateFormat.parse(dateString);
        }
        catch (ParseException e)
        {
            americanFormat = true;
        }

        // This is the month-first retry. "03/04/2021" fails the first pattern at the '/' and
        // parses here as March 4. If both patterns fail, the method returns null.
        if (parsedDate == null && americanFormat)
        {
            dateFormat = new SimpleDateFormat(dateFormatAmerican, Locale.US);

            if (timezone != null && timezone.length() > 0)
            {
                dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
            }

            try
            {
                parsedDate = dateFormat.parse(dateString);
            }
            catch (ParseException ignored)
            {
            }
        }

        return parsedDate;
    }

    //Version of parseDate that also accepts ISO 8601 dates.
    public static Date parseIso8601DateCompat(String dateString, boolean hasTime, String timezone)
    {

        // The result is never null. ISO parsing is tried first, then the plain patterns, and the
        // current time comes last.
        Date parsedDate = DateKt.toIso8601(dateString);

        if (parsedDate == null)
        {
            parsedDate = parseDate(dateString, hasTime, timezone);
            if (parsedDate == null)
            {
                //Fall back to the current date.
                parsedDate = new Date();
            }
        }

        return parsedDate;
    }

    public static String convertDateToFormat(Object dateValue, String format)
    {

        String returnValue = null;

        Date originalDate = null;

        // Strings are parsed with the time pattern, so a date-only string such as "2021-03-04"
        // fails both patterns and the method returns null. Any type other than String or Date also
        // gives null.
        if (dateValue instanceof String)
        {
            originalDate = parseDate((String)dateValue, true);
        }
        else if (dateValue instanceof  Date)
        {
            originalDate = (Date)dateValue;
        }

        if (originalDate != null)
        {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            returnValue = sdf.format(originalDate);
        }

        return returnValue;
    }

    /**
     * Formats as a US-grouped whole number, e.g. "1,234,567". Any failure leaves "0".
     */
    public static String displayInteger(Object numberInput) {
        String returnString = "0";
        try {
            if (numberInput instanceof String) {
                // Commas are stripped first so already-grouped text like "12,345" parses. Decimal
                // text such as "12.5" fails parseInt and gives "0".
                String stringInput = ((String) numberInput).replace(",", "");
                returnString = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(stringInput));
            } else if (numberInput instanceof Double) {
                // intValue truncates toward zero: 12.9 gives "12" and -3.7 gives "-3".
                returnString = NumberFormat.getNumberInstance(Locale.US).format(((Double) numberInput).intValue());
            } else {
                // Other types go through their string form, so Integer 42 gives "42". Null becomes
                // "null", and a Long beyond int range fails parseInt; both end as "0".
                final String doubleAsString = String.format("%s", numberInput);
                return NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(doubleAsString));
            }
        } catch (Throwable ignored) {
        }
        return returnString;
    }

    public static String displayCurrencyInteger(Object numberInput){
        return "$" + displayInteger(numberInput);
    }

    /* Formats a duration given in milliseconds as readable text */
    public static String getTimeDifference(long timestamp) {
        // Each unit count is a truncating division of the same input. The first unit whose
        // next-larger count is still zero is the one reported.
        long second = timestamp / 1000;
        long minute = timestamp / (1000 * 60);
        long hour = timestamp / (1000 * 60 * 60);
        long day = timestamp / (1000 * 60 * 60 * 24);
        long week = timestamp / (1000 * 60 * 60 * 24 * 7);
        // The month divisor is not an integer, so this division happens in double and the cast
        // truncates.
        long month = (long) (timestamp / 2.6279999994240003E9);
        long year = timestamp / (365L * 1000 * 60 * 60 * 24);

        // Trace: 90,000 ms gives second 90, minute 1 and hour 0, so "1 minute". 864,000,000 ms
        // gives week 1 and month 0, so "1 week". Negative input lands in this first branch.
        if (second < 1) {
            return "less than a second";
        } else if (minute < 1) {
            return second + ((second == 1) ? ((" second")) : ((" seconds")));
        } else if (hour < 1) {
            return minute + ((minute == 1) ? ((" minute")) : ((" minutes")));

        } else if (day < 1) {
            return hour + ((hour == 1) ? ((" hour")) : ((" hours")));

        } else if (week < 1) {
            return day + ((day == 1) ? ((" day")) : ((" days")));

        } else if (month < 1) {
            return week + ((week == 1) ? ((" week")) : ((" weeks")));

        } else if (year < 1) {
            return month + ((month == 1) ? ((" month")) : ((" months")));

        } else {
            return year + ((year == 1) ? ((" year")) : ((" years")));
        }
    }

    /**
     * The "#.00" pattern has no grouping and no required integer digit, so 0.5 formats as ".50"
     * and 1234.5 as "1234.50". Input that is neither a parseable String nor a Double formats as
     * ".00".
     */
    public static String formatDouble(Object doubleValueInput) {
        DecimalFormat df = new DecimalFormat("#.00");
        Double doubleValue = 0.00;

        if (doubleValueInput instanceof String) {
            try {
                doubleValue = Double.parseDouble((String) doubleValueInput);
            } catch (Throwable e) {
                // A parse failure is reported and the value stays 0.0 instead of propagating.
                FirebaseReporter.getInstance().reportThrowable("NumberFormatException", e, UIHelper.class, "formatDouble()");
            }
        } else if (doubleValueInput instanceof Double) {
            doubleValue = (Double) doubleValueInput;
        }

        return df.format(doubleValue);

    }

    public static String displayCurrency(Object currencyInputValue) {
        return "$" + displayDouble(currencyInputValue);
    }

    /**
     * Gives grouped two-decimal text, e.g. 1234.5 becomes "1,234.50". DecimalFormat rounds
     * half-even by default.
     */
    public static String displayDouble(Object doubleValueInput) {
        DecimalFormat df = new DecimalFormat("#,###.00");
        Double doubleValue = 0.00;

        if (doubleValueInput instanceof String) {
            try {
                doubleValue = Double.parseDouble((String) doubleValueInput);
            } catch (Throwable e) {
                FirebaseReporter.getInstance().reportThrowable("NumberFormatException", e, UIHelper.class, "displayDouble()");
            }
        } else if (doubleValueInput instanceof Double) {
            doubleValue = (Double) doubleValueInput;
        }

        // The "#,###.00" pattern prints ".50" for 0.5, so magnitudes below one get an explicit
        // leading zero with the sign before it: -0.5 becomes "-0.50".
        if (doubleValue == 0.00) {
            return "0.00";
        } else if ((doubleValue > 0 && doubleValue < 1.00) || (doubleValue < 0 && doubleValue > -1.00)) {
            return doubleValue < 0 ? "-0" + df.format(-doubleValue) : "0" + df.format(doubleValue);
        } else {
            return df.format(doubleValue);
        }
    }

    public static String formatDate(Date dateInput) {
        return formatDate(dateInput, "MM/dd/yyyy");
    }

    public static String formatTime(Date dateInput) {
        return formatDate(dateInput, "hh:mm a");
    }

    /**
     * This uses the device's default locale, unlike the parsers, which pin Locale.US. Month names
     * and AM/PM markers therefore follow the device language.
     */
    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static int dpToPx(float dpVal, Context context) {
        return dpToPx(dpVal, context.getResources());
    }

    /**
     * TypedValue scales by display density and the int cast truncates. For example, 3.5dp at
     * density 1.5 is 5.25px, returned as 5.
     */
    public static int dpToPx(float dpVal, Resources resources)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, resources.getDisplayMetrics());
    }

    public static boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Flattens a message that may be a String, a list or a JSONArray into newline-separated text.
     * Any other type, including null, gives an empty string.
     */
    public static String extractMessage(Object messageObject)
    {
        String returnString = "";

        if (messageObject instanceof String)
        {
            returnString = (String) messageObject;
        }
        else if (messageObject instanceof ArrayList)
        {
            // The cast assumes String elements, and TextUtils.join uses each element's toString.
            returnString = TextUtils.join("\n", (ArrayList<String>) messageObject);
        }
        else if (messageObject instanceof JSONArray)
        {
            JSONArray messageArray = (JSONArray)messageObject;
            if (messageArray.length() > 0)
            {

                for (int i = 0; i < messageArray.length(); i++)
                {
                    try {
                        // The separator is added before the element is read, so if getString
                        // throws for an element, an empty line is left in its place.
                        if (i > 0)
                        {
                            returnString += "\n";
                        }
                        returnString += messageArray.getString(i);
                    } catch (JSONException e)
                    {

                    }
                }
            }
        }

        return returnString;
    }

    /**
     * Rounds to two decimals by qgivRound's rule. Example: 2.345 -> 2.34, 2.3451 -> 2.35,
     * 1.996 -> 2.0. Inputs below 0.01, including negatives and NaN, return 0.0.
     */
    public static Double customRoundedDouble(double doubleValue)
    {
        return DoubleKt.qgivRound(doubleValue);
    }
}
