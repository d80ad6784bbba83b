package com.jalrono.sdk.trains.api.core.api.service.arpnotify

import com.jalrono.sdk.trains.api.core.api.service.arpnotify.model.ArpReminderRequest
import com.jalrono.sdk.trains.api.core.api.service.arpnotify.model.ArpReminderResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

/**
 * Service for setting ARP reminders on a train route.
 */
internal interface ArpNotifyService {
    /**
     * Set an ARP reminder for the given [request].
     *
     * @param request Source station, destination station, and journey date payload.
     * @return A [ResultWrapper] with the message and a flag indicating whether
     * the reminder was already set.
     */
    suspend fun setArpReminder(request: ArpReminderRequest): ResultWrapper<ArpReminderResult>
}
