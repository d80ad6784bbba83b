/*
 * Declares the suspending call that sends an ARP reminder request and returns the raw reply, the
 * type ArpReminderMapper converts, inside an ApiResponse.
 */
package com.jalrono.sdk.trains.api.core.internal.service.arpnotify.service

import com.jalrono.sdk.trains.api.core.api.service.arpnotify.model.ArpReminderRequest
import com.jalrono.sdk.trains.api.core.internal.service.arpnotify.model.ArpReminderResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

internal interface ArpNotifyApiService {
    suspend fun setArpReminder(
        request: ArpReminderRequest,
    ): ApiResponse<ArpReminderResponse>
}
