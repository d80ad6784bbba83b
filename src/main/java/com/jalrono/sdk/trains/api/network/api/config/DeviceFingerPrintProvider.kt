/*
 * Exposes one DeviceFingerprint to code that needs its secret or salt.
 */
package com.jalrono.sdk.trains.api.network.api.config

interface DeviceFingerPrintProvider {
    val deviceFingerPrint: DeviceFingerprint
}
