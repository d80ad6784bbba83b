/*
 * Describes the prebook HTTP endpoints. Two of them return the raw JSON body of a prebook request,
 * and a third sends a reminder request string and returns a typed SetArpReminderResponse.
 */
package com.jalrono.sdk.trains.api.core.internal.service.prebook.api

import com.jalrono.sdk.trains.api.core.api.service.prebook.models.PrebookRequest
import com.jalrono.sdk.trains.api.core.internal.service.prebook.model.SetArpReminderResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

import kotlinx.serialization.json.JsonObject

internal interface PrebookApiService {
    suspend fun fetchPrebookResponse(request: PrebookRequest): ApiResponse<JsonObject>
    suspend fun fetchPrebookResponseiOS(request: PrebookRequest): ApiResponse<JsonObject>

    suspend fun setArpReminder(request: String): ApiResponse<SetArpReminderResponse>
}
