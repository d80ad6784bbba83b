/*
 * What made a station alarm ring: its set time, or a snoozed alarm ringing again.
 */
package com.jalrono.ct.commons.feature.runningstatus.trainstatus.model

enum class AlarmRingSource(val value: String) {
    TIME_BASED("time_based"),
    SNOOZE("snooze");

    companion object {
        fun fromValue(value: String?): AlarmRingSource? = values().firstOrNull { it.value == value }
    }
}
