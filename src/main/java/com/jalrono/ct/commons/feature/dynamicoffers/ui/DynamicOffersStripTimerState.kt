/*
 * Turns a countdown snapshot into the strip's timer text, prefix and image; the snapshot is the
 * seconds left as of a SystemClock.elapsedRealtime reading in milliseconds. Nothing ticks by
 * itself: each buildDisplayData call reads the clock again, so callers must call it repeatedly for
 * the countdown to advance.
 */
package com.jalrono.ct.commons.feature.dynamicoffers.ui

import android.os.SystemClock
import java.util.Locale
import java.util.concurrent.TimeUnit

data class DynamicOffersStripTimerState(
    val timeLeft: Long = 0L,
    val primaryImage: String? = null,
    val secondaryImage: String? = null,
    val receivedTime: Long = 0L
) {

    data class TimerDisplayData(

        val timeString: String,
        val prefixText: String,
        val currentImage: String?,
        val isActive: Boolean
    )

    /**
     * Integer division drops partial seconds, so 2500 ms elapsed counts as 2; the result never
     * falls below zero.
     */
    private fun getRemainingTime(): Long {
        val elapsed = (SystemClock.elapsedRealtime() - receivedTime) / 1000
        return (timeLeft - elapsed).coerceAtLeast(0)
    }

    fun buildDisplayData(): TimerDisplayData {
        val remainingTime = getRemainingTime()
        val active = remainingTime > 0

        val timeString = if (active) {
            val days = TimeUnit.SECONDS.toDays(remainingTime)
            val hours = TimeUnit.SECONDS.toHours(remainingTime) % 24
            val minutes = TimeUnit.SECONDS.toMinutes(remainingTime) % 60
            val seconds = remainingTime % 60

            // Uses the shortest format whose leading unit is nonzero: 3700 seconds left with 10
            // elapsed gives 3690, which is 1 h, 1 min, 30 s, so 01:01:30; 90061 seconds gives
            // 01:01:01:01.
            when {
                days > 0 -> String.format(
                    Locale.ROOT,
                    "%02d:%02d:%02d:%02d",
                    days,
                    hours,
                    minutes,
                    seconds
                )

                hours > 0 -> String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds)
                minutes > 0 -> String.format(Locale.ROOT, "%02d:%02d", minutes, seconds)
                else -> String.format(Locale.ROOT, "00:%02d", seconds)
            }
        } else ""

        val prefixText = if (active) "Expires in" else "Offer Expired"
        // An expired offer shows secondaryImage with an empty time string.
        val currentImage = if (active) primaryImage else secondaryImage

        return TimerDisplayData(
            timeString = timeString,
            prefixText = prefixText,
            currentImage = currentImage,
            isActive = active
        )
    }
}
