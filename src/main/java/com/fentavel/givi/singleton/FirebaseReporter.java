package com.fentavel.givi.singleton;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FirebaseReporter {
    private static FirebaseReporter mInstance;

    /** Create a single instance of the FirebaseReporter class */
    public static synchronized FirebaseReporter getInstance() {
        if (mInstance == null)
            mInstance = new FirebaseReporter();

        return mInstance;
    }

    /**
     * Report a throwable to Firebase so that it can be caught and/or addressed.
     * @param throwableType A title to give the type of Throwable, such as "IOException".
     * @param throwable The throwable which we are to report.
     * @param className The name of the class from which the report is being made.
     * @param methodName The name of the method from which the report is being made.
     */
    public void reportThrowable(String throwableType, Throwable throwable, Class className, String methodName) {
        // Any failure while reporting, including a null className, is swallowed, so reporting
        // never throws back into the caller.
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
            String log = "Type: " + throwableType;
            log += "\nClass: " + className.getName();
            log += "\nMethod: " + methodName;
            log += "\nDate: " + getCurrentTimestamp();
            FirebaseCrashlytics.getInstance().log(log);
        } catch (Throwable throwable1) {

        }
    }

    /**
     * Get the current timestamp.
     *
     * @return the formatted current date and time, or an empty string on failure.
     */
    private String getCurrentTimestamp() {
        try {
            // Uses the device's default locale and time zone, so the digits and clock follow the
            // device settings.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = new Date();
            return dateFormat.format(date);
        } catch (Exception e) {
        }
        // Reached only when formatting threw; the log line then ends with an empty date.
        return "";
    }
}
