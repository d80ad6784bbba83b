/*
 * Logs SDK events through the common logging API in the background, each event tagged with the
 * app's session, device, version and platform; the caller returns at once and a failed send is
 * dropped.
 */
package com.jalrono.sdk.core.analytics

import com.jalrono.sdk.core.AppInfo
import com.jalrono.sdk.core.expected.getPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class CommonLoggingAnalyticsProvider(
    private val commonLoggingApi: CommonLoggingApi,
    private val appInfo: AppInfo,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun logEvent(eventContent: EventContent) {
        val event = eventContent.copy(
            properties = eventContent.properties + mapOf(
                "sessionId" to appInfo.sessionID,
                "deviceId" to appInfo.deviceId,
                "appVersion" to appInfo.appVersionString,
                "platform" to getPlatform().name,
            ),
        )
        scope.launch {
            commonLoggingApi.logEvents(listOf(event))
        }
    }
}
