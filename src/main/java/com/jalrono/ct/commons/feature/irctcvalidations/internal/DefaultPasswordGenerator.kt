/*
 * Generates random passwords meant to pass a list of regex rules. generate keeps only enabled
 * rules, reads length bounds from the length rule and hands off to generateCandidate. Each attempt
 * seeds required characters per rule type, pads them to a random length from a fill charset,
 * shuffles the result and checks it against every rule regex. After ten failed attempts it throws.
 * All randomness comes from one shared SecureRandom-backed Random.
 */
package com.jalrono.ct.commons.feature.irctcvalidations.internal

import com.jalrono.ct.commons.feature.irctcvalidations.internal.model.PasswordRule
import com.jalrono.ct.commons.feature.irctcvalidations.internal.model.PasswordValidationRules
import java.security.SecureRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom

internal class DefaultPasswordGenerator : PasswordGenerator {

    companion object {
        private const val LETTERS_LOWER = "abcdefghijklmnopqrstuvwxyz"
        private const val LETTERS_UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        private const val DIGITS = "0123456789"
        private const val SPECIAL = "!@#$"
        private const val MAX_ATTEMPTS = 10
        private const val DEFAULT_MIN_LENGTH = 11
        private const val DEFAULT_MAX_LENGTH = 15
        private const val RULE_TYPE_LENGTH = "length"
        private const val RULE_TYPE_CASE_LETTERS = "case_letters"
        private const val RULE_TYPE_DIGIT_SPECIAL = "digit_special"
        private const val RULE_TYPE_REPEATED_CHARS = "repeated_chars"
        private const val RULE_TYPE_SEQUENTIAL_CHARS = "sequential_chars"

        // Generated passwords are secrets, so draw from a cryptographically strong source
        private val secureRandom: Random = SecureRandom().asKotlinRandom()
    }

    /**
     * The same enabled rules drive both seeding and final checking. If there is no enabled length
     * rule, lengths fall back to 11..15.
     */
    override fun generate(rules: PasswordValidationRules): String {
        val customRules = rules.customRules
            .filter { rule -> rule.enabled }

        val lengthRule = customRules
            .firstOrNull { rule -> rule.ruleType == RULE_TYPE_LENGTH }

        // The two bounds are parsed separately, so a rule that yields only one bound is paired
        // with the other default.
        val minLen = parseMinLength(lengthRule) ?: DEFAULT_MIN_LENGTH
        val maxLen = parseMaxLength(lengthRule) ?: DEFAULT_MAX_LENGTH

        return generateCandidate(customRules, minLen, maxLen)
    }

    private fun generateCandidate(
        rules: List<PasswordRule>,
        minLen: Int,
        maxLen: Int,
    ): String {
        repeat(MAX_ATTEMPTS) {
            // The range is inclusive. If minLen exceeds maxLen, the range is empty and random
            // throws NoSuchElementException.
            val targetLen = (minLen..maxLen).random(secureRandom)

            val chars = buildCandidateChars(rules)

            // Determine which charset to use for filling
            val hasSpecial = chars.any { it in SPECIAL }
            // If seeding already added a special character, the fill leaves out SPECIAL, so the
            // password keeps at most one special. Otherwise the fill may add any number.
            val fillCharset = pickCharset(rules, hasSpecial)

            val sb = StringBuilder()
            // Seed characters are always kept even when they outnumber targetLen, because padding
            // only appends.
            chars.forEach { sb.append(it) }
            while (sb.length < targetLen) {
                sb.append(fillCharset.random(secureRandom))
            }

            // Shuffling spreads the seeded characters so the required classes do not all sit at
            // the front.
            val candidate = sb.toList().shuffled(secureRandom).joinToString("")
            if (satisfiesRules(candidate, rules)) return candidate
        }

        // error throws IllegalStateException to the caller of generate.
        error("Unable to generate a valid password after $MAX_ATTEMPTS attempts")
    }

    /**
     * Adds one character per required class for each rule. specialIncluded is shared across all
     * rules, so at most one special character is seeded in total.
     */
    private fun buildCandidateChars(rules: List<PasswordRule>): MutableList<Char> {
        val result = mutableListOf<Char>()
        var specialIncluded = false

        rules.forEach { rule ->
            when (rule.ruleType) {
                RULE_TYPE_CASE_LETTERS -> {
                    result.add(LETTERS_LOWER.random(secureRandom))
                    result.add(LETTERS_UPPER.random(secureRandom))
                }

                RULE_TYPE_DIGIT_SPECIAL -> {
                    result.add(DIGITS.random(secureRandom))
                    if (!specialIncluded) {
                        result.add(SPECIAL.random(secureRandom))
                        specialIncluded = true
                    }
                }

                // These rule types seed nothing of their own. They add one lowercase and one
                // uppercase letter only when no earlier rule has seeded anything.
                RULE_TYPE_REPEATED_CHARS, RULE_TYPE_SEQUENTIAL_CHARS ->
                    if (result.isEmpty()) {
                        result.add(LETTERS_LOWER.random(secureRandom))
                        result.add(LETTERS_UPPER.random(secureRandom))
                    }

                else -> {
                    // For any other rule type, classes are inferred from the regex text. For
                    // example, a regex containing "[A-Z]" and "\d" seeds one uppercase letter and
                    // one digit.
                    val chars = pickCharsFromRegex(rule.regex)
                    chars?.forEach { ch ->
                        if (ch in SPECIAL) {
                            if (!specialIncluded) {
                                result.add(ch); specialIncluded = true
                            }
                        } else {
                            result.add(ch)
                        }
                    }
                }
            }
        }

        return result
    }

    private fun pickCharset(rules: List<PasswordRule>, hasSpecial: Boolean): String =
        when {
            hasSpecial -> LETTERS_LOWER + LETTERS_UPPER + DIGITS

            else -> LETTERS_LOWER + LETTERS_UPPER + DIGITS + SPECIAL
        }

    /**
     * A regex that fails to compile counts as satisfied. containsMatchIn passes a rule when any
     * substring matches, unless the regex is anchored.
     */
    private fun satisfiesRules(password: String, rules: List<PasswordRule>): Boolean =
        rules.all { rule ->
            try {
                Regex(rule.regex).containsMatchIn(password)
            } catch (_: Exception) {
                true
            }
        }

    /**
     * For "^.{8,20}$", this returns 8 and parseMaxLength returns 20. A regex with no "{n," part
     * yields null.
     */
    private fun parseMinLength(lengthRule: PasswordRule?): Int? =
        lengthRule?.regex?.let {
            """\{([0-9]+),""".toRegex()
                .find(it)?.groupValues?.get(1)?.toIntOrNull()
        }

    private fun parseMaxLength(lengthRule: PasswordRule?): Int? =
        lengthRule?.regex?.let {
            """,([0-9]+)\}""".toRegex()
                .find(it)?.groupValues?.get(1)?.toIntOrNull()
        }

    /**
     * Returns null instead of an empty list when no class marker is found, and the caller then
     * adds nothing.
     */
    private fun pickCharsFromRegex(regex: String): List<Char>? {
        return try {
            val sb = mutableListOf<Char>()
            if (regex.contains("[A-Z]")) sb.add(LETTERS_UPPER.random(secureRandom))
            if (regex.contains("[a-z]")) sb.add(LETTERS_LOWER.random(secureRandom))
            if (regex.contains("\\d")) sb.add(DIGITS.random(secureRandom))
            if (regex.contains("[!@#$]")) sb.add(SPECIAL.random(secureRandom))
            sb.takeIf { it.isNotEmpty() }
        } catch (_: Exception) {
            null
        }
    }
}
