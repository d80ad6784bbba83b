package com.ixtelin.androidsdk.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates in the forms the SDK stores and sends.
 */
public class DateTimeUtils {

    /** A day as yyyy-MM-dd in the device's zone. */
    public String formatDay(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** An instant as ISO-8601 UTC, the form of Constants.DEFAULT_DATE. */
    public String formatIso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
