package com.jalrono.sdk.trains.api.network.api.config

internal interface DeviceFingerPrintProvider {
    val deviceFingerPrint: DeviceFingerprint
}
