/*
 * Parses date strings with a caller-supplied Unicode pattern into kotlinx-datetime values, and
 * renders a LocalDate as either a short slider label or a "dd-MM-yyyy" string. A new formatter is
 * built on every call, so no state is shared between calls.
 */
package com.jalrono.sdk.trains.api.core.internal.utils.dateUtils

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.FormatStringsInDatetimeFormats
import kotlinx.datetime.format.byUnicodePattern

internal object DateUtils {
    @OptIn(FormatStringsInDatetimeFormats::class)
    fun toDate(dateString: String, format: String): LocalDateTime {
        // parse throws if the string does not match the pattern.
        val parser = LocalDateTime.Format { byUnicodePattern(format) }
        return parser.parse(dateString)
    }

    @OptIn(FormatStringsInDatetimeFormats::class)
    fun toLocalDate(dateString: String, format: String): LocalDate {
        val parser = LocalDate.Format { byUnicodePattern(format) }
        return parser.parse(dateString)
    }

    /**
     * The function returns a string representation of a LocalDate object in a specific date slider
     * format
     *
     * @return the date in the format "Day, Date Month" (e.g. "Mon, 01 Jan").
     */

    fun LocalDate.toDateSliderString(): String {
        val dayOfWeek = dayOfWeek
        val dayOfMonth = dayOfMonth

        val daysOfWeek =
            listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")

        val months =
            listOf(
                "Jan",
                "Feb",
                "Mar",
                "Apr",
                "May",
                "Jun",
                "Jul",
                "Aug",
                "Sep",
                "Oct",
                "Nov",
                "Dec",
            )

        // DayOfWeek ordinals start at MONDAY, so the list must keep this order; a Sunday has
        // ordinal 6 and maps to "Sun".
        val dayOfWeekString = daysOfWeek[dayOfWeek.ordinal]
        // monthNumber runs 1 to 12, so March (3) reads index 2, "Mar".
        val month = months[monthNumber - 1]

        return "$dayOfWeekString, ${dayOfMonth.toString().padStart(2, '0')} $month"
    }

    fun LocalDate.toFormattedString(): String {
        val formattedDay = dayOfMonth.toString().padStart(2, '0')
        val formattedMonth = monthNumber.toString().padStart(2, '0')
        // Only day and month are padded; 2024-03-05 gives "05-03-2024", the form
        // LocalDateSerializer and DateWrapper read back.
        return "$formattedDay-$formattedMonth-$year"
    }

    // The same conversions in the call form the SRP mapper and service use.
    @JvmName("dateSliderStringOf")
    fun toDateSliderString(date: LocalDate): String = date.toDateSliderString()

    @JvmName("formattedStringOf")
    fun toFormattedString(date: LocalDate): String = date.toFormattedString()
}
