/*
 * Regex helpers of the SDK features.
 */
package com.jalrono.lib.utils

import java.util.regex.Pattern

class RegexUtils {
    /** The given group of the first match of regex in text; null when nothing matches. */
    fun getMatchedGroup(text: String?, regex: String, group: Int): String? {
        if (text == null) return null
        val matcher = Pattern.compile(regex).matcher(text)
        return if (matcher.find() && group <= matcher.groupCount()) matcher.group(group) else null
    }
}
