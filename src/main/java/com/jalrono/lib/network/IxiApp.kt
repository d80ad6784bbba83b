/*
 * The calling app's identity as the network library sends it with every request: client id, API
 * key (appId), device id, app version and push key.
 */
package com.jalrono.lib.network

data class IxiApp(
    val clientId: String,
    val appId: String,
    val deviceId: String,
    val appVersion: String,
    val pushNotificationKey: String,
)
