/*
 * Makes a password that passes the given IRCTC password rules.
 */
package com.jalrono.ct.commons.feature.irctcvalidations.internal

import com.jalrono.ct.commons.feature.irctcvalidations.internal.model.PasswordValidationRules

internal interface PasswordGenerator {
    /** Throws IllegalStateException when no password passing the rules could be made. */
    fun generate(rules: PasswordValidationRules): String
}
