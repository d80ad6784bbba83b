/*
 * Serializable log entry that tags DataModel payloads with product, event, client and timestamp.
 */
package com.jalrono.sdk.trains.api.core.api.service.logging.model

import kotlinx.serialization.Serializable

/**
 * Only request must be passed, even as null; response and metadata default to null.
 */
@Serializable
internal data class ApiLoggingRequest(
    val product: String,
    val event: String,
    val client: String,
    val timestamp: Long,
    val request: DataModel?,
    val response: List<DataModel>? = null,
    val metadata: DataModel? = null
) : LoggingRequest()
