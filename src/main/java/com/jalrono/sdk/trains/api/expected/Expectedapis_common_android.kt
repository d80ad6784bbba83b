/*
 * Supplies the Android versions of two expected platform functions: one formats a kotlinx
 * LocalDateTime with a SimpleDateFormat pattern by way of a Calendar, and one builds a Ktor
 * HttpClient on the OkHttp engine. The caller's config block runs first, and then redirect and
 * cache settings are applied on top.
 */
package com.jalrono.sdk.trains.api.expected

import com.jalrono.sdk.trains.api.network.api.config.CacheConfiguration
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.cache.storage.FileStorage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.datetime.LocalDateTime

/**
 * The fields are copied into a Calendar in the default time zone, and milliseconds are zeroed, so
 * the result has seconds precision; a monthNumber of 3 becomes Calendar month index 2.
 */
fun formatDate(date: LocalDateTime, pattern: String): String {
    val calendar = Calendar.getInstance().apply {
        // Calendar months are zero-based, LocalDateTime months start at 1
        set(date.year, date.monthNumber - 1, date.dayOfMonth, date.hour, date.minute, date.second)
        set(Calendar.MILLISECOND, 0)
    }

    // The pattern uses SimpleDateFormat letters with the device locale, so month and day names
    // follow that locale.
    val formatter = SimpleDateFormat(pattern, Locale.getDefault())

    return formatter.format(calendar.time)
}

fun httpClient(
    cacheConfig: CacheConfiguration?,
    config: HttpClientConfig<*>.() -> Unit,
): HttpClient {
    return HttpClient(OkHttp) {
        config()
        engine {
            config {
                followRedirects(true)
            }
        }
        // The cache plugin is always installed, but disk storage is used only when cacheDirectory
        // is non-null; otherwise the plugin keeps its default storage.
        install(HttpCache) {
            cacheConfig?.cacheDirectory?.let {
                publicStorage(FileStorage(File(it)))
            }
        }
    }
}
