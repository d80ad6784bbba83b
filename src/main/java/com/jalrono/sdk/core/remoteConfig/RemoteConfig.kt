/*
 * Remote config as the SDK reads it: a string per key, decoded into the asked class; a missing,
 * empty or undecodable value gives the caller's default.
 */
package com.jalrono.sdk.core.remoteConfig

import com.jalrono.sdk.core.Deserializer
import kotlin.reflect.KClass

fun interface RemoteConfig {

    fun getString(key: String): String?

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(
        key: String,
        defaultKotlinValue: T,
        klass: KClass<*>,
        deSerializer: Deserializer,
    ): T {
        val value = getString(key)
        if (value.isNullOrBlank()) return defaultKotlinValue
        return runCatching { deSerializer.deserialize(value, klass as KClass<Any>) as T }
            .getOrDefault(defaultKotlinValue)
    }
}
