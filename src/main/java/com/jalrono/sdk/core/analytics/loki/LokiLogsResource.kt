/*
 * Ktor typed resource naming the log upload path.
 */
package com.jalrono.sdk.core.analytics.loki

import io.ktor.resources.Resource
import kotlinx.serialization.Serializable

@Resource("/logs/ui")
@Serializable
internal class LokiLogsResource
