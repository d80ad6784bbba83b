/*
 * Carries the host app's identity and platform details; os and osVersion also feed the device
 * fingerprint hash.
 */
package com.jalrono.sdk.trains.api.network.api.config

data class HostAppInfo(
    val clientId: String,
    val apiKey: String,
    val appVersion: Long,
    val appName: String,
    val uuid: String,
    val os: String,
    val osVersion: String
) {
    /**
     * Builds the text form by joining two string literals.
     */
    override fun toString(): String {
        return "HostAppInfo(clientId=$clientId, apiKey=$apiKey, appVersion=$appVersion, appName=$appName, uuid=$uuid" +
                "$os, osVersion=$osVersion)"
    }
}
