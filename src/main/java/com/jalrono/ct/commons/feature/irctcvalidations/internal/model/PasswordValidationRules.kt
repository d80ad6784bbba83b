/*
 * Wraps the password rule list for serialization; when no customRules list is given,
 * DefaultPasswordRules.defaultRules() supplies it.
 */
package com.jalrono.ct.commons.feature.irctcvalidations.internal.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal data class PasswordValidationRules(
    val customRules: List<PasswordRule> = DefaultPasswordRules.defaultRules()
)
