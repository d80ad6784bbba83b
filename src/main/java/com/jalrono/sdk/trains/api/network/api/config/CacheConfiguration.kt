/*
 * Pairs a cache size with the directory path used for cached data.
 */
package com.jalrono.sdk.trains.api.network.api.config

data class CacheConfiguration(
    val cacheSize : Long,
    val cacheDirectory : String
)
