/*
 * Enumerates common analytics parameters; each key string is only a constructor argument, not a
 * stored property.
 */
package com.jalrono.sdk.core.analytics

internal enum class CommonEventParam(name: String) {
    SESSION_ID("sessionId"),
    DEVICE_ID("deviceId"),
    APP_VERSION("appVersion"),
    PLATFORM("platform"),
    DEVICE_MODEL("deviceModel"),
    DEVICE_OS("deviceOs"),
    DEVICE_BRAND("deviceBrand"),
    DEVICE_OS_VERSION("deviceOsVersion"),
}
