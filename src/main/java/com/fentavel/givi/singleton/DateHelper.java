package com.fentavel.givi.singleton;

public class DateHelper {
    private static DateHelper mInstance;

    /** Create a single instance of the Date Helper */
    public static synchronized DateHelper getInstance() {
        if (mInstance == null)
            mInstance = new DateHelper();

        return mInstance;
    }
    /**
     * Return the time in milliseconds between the given date and System.currentTimeMillis().
     *
     * @param date the moment in time we are to compare to the System.currentTimeMillis().
     * @return the current time minus the given date, in milliseconds.
     */
    public long getTimeRemaining(long date) {
        // Positive when date is in the past, negative when in the future; a date 1000 ms before
        // now returns 1000.
        return System.currentTimeMillis() - date;
    }
}
