/*
 * Transport that delivers a log body and reports the outcome.
 */
package com.jalrono.sdk.core.analytics.loki

public interface LokiService {

    public suspend fun sendLogs(
        logs: Map<String, Any>,
    ): Result<Unit>
}
