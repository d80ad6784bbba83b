package com.jalrono.sdk.trains.ui.internal.core.platform

/** Key-value strings the SDK keeps on the device. */
interface PreferenceStorage {
    fun getString(key: String): String?

    fun saveString(key: String, value: String)

    fun remove(key: String)
}
