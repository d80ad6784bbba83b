/*
 * Wraps the list of per-partition KafkaOffset entries decoded from a serialized response body.
 */
package com.jalrono.sdk.core.analytics.loki

import kotlinx.serialization.Serializable

@Serializable
internal data class KafkaResponse(
    val offsets: List<KafkaOffset>,
)
