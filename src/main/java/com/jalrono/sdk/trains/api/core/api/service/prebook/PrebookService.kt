/*
 * Declares suspend prebook calls whose results all come wrapped in ResultWrapper; one
 * PrebookRequest can come back as raw text or as JSON.
 */
package com.jalrono.sdk.trains.api.core.api.service.prebook

import com.jalrono.sdk.trains.api.core.api.service.prebook.models.PrebookRequest
import com.jalrono.sdk.trains.api.core.api.service.prebook.models.SetArpReminderResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import kotlinx.serialization.json.JsonObject

/**
 * Provides suspend functions for prebooking operations that returns the [ResultWrapper]
 */
interface PrebookService {

    /**
     * Fetches the Prebook API response result string
     */
    suspend fun fetchPrebookResponseString(request: PrebookRequest): ResultWrapper<String>
    /**
     * Takes the same PrebookRequest type as the string variant but yields a parsed JsonObject
     * tree.
     */
    suspend fun fetchPrebookResponse(request: PrebookRequest): ResultWrapper<JsonObject>
    /**
     * Takes its request as a plain String, not a model, and yields a typed SetArpReminderResult.
     */
    suspend fun setArpReminder(request: String): ResultWrapper<SetArpReminderResult>
}
