/*
 * How the Aadhaar-link flow finds the IRCTC password SMS: the remote config object
 * "irctcPasswordSmsConfig" (enabled, regexEnabled, senderRegex, senderList, idRegex,
 * passwordRegex), read again on every call; unset fields keep the defaults below.
 */
package com.jalrono.ct.commons.feature.aadharlink.internal.model

import com.jalrono.ct.commons.model.RemoteConfig
import org.json.JSONObject

object SmsConfig {
    private const val KEY = "irctcPasswordSmsConfig"

    private fun config(): JSONObject = RemoteConfig().getJSONObject(KEY, JSONObject())

    fun isEnabled(): Boolean = config().optBoolean("enabled", false)

    fun isRegexEnabled(): Boolean = config().optBoolean("regexEnabled", true)

    fun senderRegex(): String = config().optString("senderRegex", "IRCTC")

    fun senderList(): List<String> {
        val list = config().optJSONArray("senderList") ?: return listOf("AD-IRCTCI", "VM-IRCTCI", "JD-IRCTCI")
        return (0 until list.length()).map { list.getString(it) }
    }

    fun idRegex(): String = config().optString("idRegex", "User ID\\s*:?\\s*([A-Za-z0-9_]+)")

    fun passwordRegex(): String = config().optString("passwordRegex", "(?<=Password\\s?:\\s?)\\S+")
}
