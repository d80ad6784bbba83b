/*
 * Describes one password rule that kotlinx.serialization can read, letting the enabled, priority
 * and regex fields fall back to defaults when omitted.
 */
package com.jalrono.ct.commons.feature.irctcvalidations.internal.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal data class PasswordRule(
    val id: String,
    val ruleType: String,
    val enabled: Boolean = true,
    val errorMessage: String,
    val priority: Int = 0,
    val regex: String = ""
)
