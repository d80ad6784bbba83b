/*
 * The host app as the SDK describes it to its servers and logs: client id and API key, device id,
 * app name and version, the push/install uuid and this run's session id.
 */
package com.jalrono.sdk.core

data class AppInfo(
    val clientId: String,
    val apiKey: String,
    val deviceId: String,
    val appName: String,
    val appVersion: Long,
    val appVersionString: String,
    val uuid: String,
    val sessionID: String = SessionIdFactory().sessionId,
)
