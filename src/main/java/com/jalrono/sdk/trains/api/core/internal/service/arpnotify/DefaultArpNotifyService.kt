/*
 * Sends an ARP reminder request through the API service and returns the outcome as a
 * ResultWrapper. The raw response is wrapped first, and any exception thrown there, other than a
 * coroutine cancellation, which propagates, is caught as an Error. On success the payload is
 * mapped to the public result type, while on failure only the cause is carried over.
 */
package com.jalrono.sdk.trains.api.core.internal.service.arpnotify

import com.jalrono.sdk.trains.api.core.api.service.arpnotify.ArpNotifyService
import com.jalrono.sdk.trains.api.core.api.service.arpnotify.model.ArpReminderRequest
import com.jalrono.sdk.trains.api.core.api.service.arpnotify.model.ArpReminderResult
import com.jalrono.sdk.trains.api.core.internal.service.arpnotify.model.ArpReminderResponse
import com.jalrono.sdk.trains.api.core.internal.service.arpnotify.service.ArpNotifyApiService
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultArpNotifyService(
    private val arpNotifyApiService: ArpNotifyApiService,
    private val arpReminderResponseMapper: Mapper<ArpReminderResponse, ArpReminderResult>
) : ArpNotifyService {

    override suspend fun setArpReminder(request: ArpReminderRequest): ResultWrapper<ArpReminderResult> {

        // Catching here means a failed network call or wrapping step comes back as an Error value
        // instead of being thrown to the caller; a cancellation is rethrown.
        val resultWrapper = try {
            arpNotifyApiService.setArpReminder(request).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }

        return if (resultWrapper.success) {
            val arpReminderResponse = arpReminderResponseMapper.mapTo(resultWrapper.asResult().data)
            ResultWrapper.Result(arpReminderResponse)
        } else {
            // A new Error is built from the cause because the original wrapper's type parameter is
            // the response type, not ArpReminderResult.
            ResultWrapper.Error(resultWrapper.asError().cause)
        }
    }
}
