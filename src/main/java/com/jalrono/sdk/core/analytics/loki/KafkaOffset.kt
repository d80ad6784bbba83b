/*
 * Holds one partition's offset result; errorCode maps the JSON key error_code, and both error
 * fields may be null.
 */
package com.jalrono.sdk.core.analytics.loki

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class KafkaOffset(
    val partition: Int,
    val offset: Long,
    @SerialName("error_code") val errorCode: String?,
    val error: String?,
)
