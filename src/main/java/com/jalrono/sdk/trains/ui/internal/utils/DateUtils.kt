package com.jalrono.sdk.trains.ui.internal.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Date helpers of the trains SDK UI: parsing in a given pattern and whole-day differences. */
internal object DateUtils {

    /** Today at 00:00 local time. */
    val today: Date
        get() = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time

    /** The date the string stands for in the pattern, or null when it does not parse. */
    fun stringToDate(date: String?, format: String): Date? =
        try {
            date?.let { SimpleDateFormat(format, Locale.ENGLISH).parse(it) }
        } catch (e: ParseException) {
            null
        }

    /** Whole days from start to end (negative when end is earlier). */
    fun getDifferenceDays(start: Date, end: Date): Long =
        TimeUnit.MILLISECONDS.toDays(
            end.time + TimeZone.getDefault().getOffset(end.time) -
                (start.time + TimeZone.getDefault().getOffset(start.time))
        )
}
