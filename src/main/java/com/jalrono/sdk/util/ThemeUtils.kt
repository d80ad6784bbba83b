/*
 * Reads a page's theme colour from what the web view's script returns: a JSON object with
 * solidThemeColor (and gradientThemeColor); the solid colour wins, else the gradient's first colour.
 */
package com.jalrono.sdk.util

import android.graphics.Color
import org.json.JSONObject

object ThemeUtils {

    /** Throws when the value holds no colour (callers catch and log it). */
    fun getThemeColor(value: String): Int {
        val json = JSONObject(value)
        val solid = json.optString("solidThemeColor").takeIf { it.isNotBlank() && it != "null" }
        val gradient = json.optString("gradientThemeColor").takeIf { it.isNotBlank() && it != "null" }
            ?.split(",")?.first()?.trim()
        return Color.parseColor(solid ?: gradient ?: throw IllegalArgumentException("No theme colour in $value"))
    }
}
