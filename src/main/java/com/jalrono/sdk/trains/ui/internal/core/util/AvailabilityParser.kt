package com.jalrono.sdk.trains.ui.internal.core.util

/**
 * Reads an availability text as the booking screens show it ("AVAILABLE-0042", "CURR_AVBL-0012",
 * "RAC12", "GNWL45/WL20"): confirmed or current availability and RAC count as available, any
 * waitlist does not.
 */
internal object AvailabilityParser {
    fun isTrainStatusAvailableOrRAC(availability: String?): Boolean {
        val status = availability?.trim()?.uppercase() ?: return false
        return status.startsWith("AVAIL") || status.startsWith("AVL") || status.startsWith("CURR") ||
            status.contains("RAC")
    }
}
