package com.jalrono.sdk.network.api.config

import java.io.File

/**
 * Cache size and directory used by the network module.
 *
 * @property cacheSize cache size in Long
 * @property cacheDirectory cache directory in File format
 */
data class CacheConfiguration(
    val cacheSize: Long,
    val cacheDirectory: File,
)
