/*
 * One analytics event of the common logging API: its name, the SDK part it comes from, the client,
 * when it happened and its string properties.
 */
package com.jalrono.sdk.core.analytics

import kotlinx.serialization.Serializable

@Serializable
data class EventContent(
    val eventName: String,
    val parentName: String,
    val clientId: String,
    val timestamp: Long,
    val properties: Map<String, String> = emptyMap(),
)
