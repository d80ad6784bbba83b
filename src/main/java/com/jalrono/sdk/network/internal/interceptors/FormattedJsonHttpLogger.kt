/*
 * Passes every message to Timber.k, and only at BODY level also tries to parse messages beginning
 * with { or [ as JSON. A parsed message is re-emitted two-space indented, one Timber.k call per
 * line. Parse errors go to Timber.d and are otherwise ignored.
 */
package com.jalrono.sdk.network.internal.interceptors

import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * A Custom Logging decorator to format the HTTP response body into a readable JSON format
 */
class FormattedJsonHttpLogger(private val level: HttpLoggingInterceptor.Level) : HttpLoggingInterceptor.Logger {

    /**
     * Synchronisation keeps the lines of one formatted body from interleaving with lines from
     * another call to this logger.
     */
    @Synchronized
    override fun log(message: String) {
        Timber.k(message)
        if (level != HttpLoggingInterceptor.Level.BODY) {
            return
        }
        // Only the first character decides the branch, so {"a":1} becomes a three-line block,
        // while a plain-text message starting with [ fails in JSONArray and goes to Timber.d.
        if (message.startsWith("{")) {
            try {
                val jsonObject = JSONObject(message)
                val formattedJson = jsonObject.toString(INDENT_SPACE)
                logJson(formattedJson)
            } catch (e: JSONException) {
                Timber.d(e)
            }

        } else if (message.startsWith("[")) {
            try {
                val jsonArray = JSONArray(message)
                val formattedJson = jsonArray.toString(INDENT_SPACE)
                logJson(formattedJson)
            } catch (e: JSONException) {
                Timber.d(e)
            }

        }
    }

    private fun logJson(formattedJson: String) {
        val lines = formattedJson.lines()
        val effectiveLines =
            lines.dropLastWhile {
                it.isEmpty()
            }
        for (line in effectiveLines) {
            Timber.k(line)
        }
    }

    companion object {
        private const val INDENT_SPACE = 2
    }
}
