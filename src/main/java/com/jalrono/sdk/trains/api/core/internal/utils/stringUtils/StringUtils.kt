/*
 * Fills "%s" placeholders in a template by repeated textual replacement, each argument the next
 * placeholder; null arguments render as "null".
 */
package com.jalrono.sdk.trains.api.core.internal.utils.stringUtils

internal fun String.Companion.format(
    format: String,
    vararg args: Any?,
): String {
    var formattedString = format
    for (arg in args) {
        formattedString = formattedString.replaceFirst("%s", arg.toString())
    }
    return formattedString
}
