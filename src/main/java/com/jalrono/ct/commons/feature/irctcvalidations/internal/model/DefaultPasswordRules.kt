/*
 * IRCTC's password rules when the server gives none: 11 to 15 characters, a lower and an upper case
 * letter, a digit and one of !@#$, no character three times in a row and no run of three
 * consecutive letters or digits.
 */
package com.jalrono.ct.commons.feature.irctcvalidations.internal.model

internal object DefaultPasswordRules {
    private const val SEQUENCES =
        "abc|bcd|cde|def|efg|fgh|ghi|hij|ijk|jkl|klm|lmn|mno|nop|opq|pqr|qrs|rst|stu|tuv|uvw|vwx|wxy|xyz|" +
            "012|123|234|345|456|567|678|789"

    fun defaultRules(): List<PasswordRule> = listOf(
        PasswordRule(
            id = "length",
            ruleType = "length",
            errorMessage = "Password must be 11 to 15 characters long",
            priority = 1,
            regex = "^.{11,15}$",
        ),
        PasswordRule(
            id = "case_letters",
            ruleType = "case_letters",
            errorMessage = "Password must have a lower case and an upper case letter",
            priority = 2,
            regex = "^(?=.*[a-z])(?=.*[A-Z]).*$",
        ),
        PasswordRule(
            id = "digit_special",
            ruleType = "digit_special",
            errorMessage = "Password must have a digit and one of ! @ # \$",
            priority = 3,
            regex = "^(?=.*\\d)(?=.*[!@#\$]).*$",
        ),
        PasswordRule(
            id = "repeated_chars",
            ruleType = "repeated_chars",
            errorMessage = "Password must not repeat a character three times in a row",
            priority = 4,
            regex = "^(?!.*(.)\\1\\1).*$",
        ),
        PasswordRule(
            id = "sequential_chars",
            ruleType = "sequential_chars",
            errorMessage = "Password must not have three consecutive letters or digits",
            priority = 5,
            regex = "^(?!.*(?i:$SEQUENCES)).*$",
        ),
    )
}
