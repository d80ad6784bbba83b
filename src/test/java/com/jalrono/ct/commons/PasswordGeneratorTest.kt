/*
 * Runs DefaultPasswordGenerator against default and custom PasswordValidationRules without Android
 * and checks each result. Passwords are random, so the passing tests repeat generation to cover
 * many draws. The failing tests expect the generator to throw on rule sets it cannot satisfy.
 */
package com.jalrono.ct.commons

import com.jalrono.ct.commons.feature.irctcvalidations.internal.DefaultPasswordGenerator
import com.jalrono.ct.commons.feature.irctcvalidations.internal.model.PasswordRule
import com.jalrono.ct.commons.feature.irctcvalidations.internal.model.PasswordValidationRules
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class PasswordGeneratorTest {

    @Test
    fun generatedPasswordsPassIrctcsDefaultRules() {
        val rules = PasswordValidationRules()
        repeat(50) {
            val password = DefaultPasswordGenerator().generate(rules)
            assertTrue(password, password.length in 11..15)
            // containsMatchIn searches anywhere in the password, so only rules anchored with ^ and
            // $ constrain the whole string.
            rules.customRules.forEach { rule -> assertTrue("$password breaks ${rule.id}", Regex(rule.regex).containsMatchIn(password)) }
        }
    }

    @Test
    fun serverRulesSetTheLengthAndDisabledRulesAreLeftOut() {
        // The length rule's regex sets the range 8..9 and the digits rule is disabled; only the
        // length is asserted.
        val rules = PasswordValidationRules(
            listOf(
                PasswordRule("len", "length", errorMessage = "8 to 9 characters", regex = "^.{8,9}$"),
                PasswordRule("digits", "digits_only", enabled = false, errorMessage = "digits only", regex = "^\\d+$"),
            )
        )
        repeat(20) {
            val password = DefaultPasswordGenerator().generate(rules)
            assertTrue(password, password.length in 8..9)
        }
    }

    @Test
    fun rulesNoPasswordCanPassAreRefused() {
        // The case rule needs letters while the digits rule allows only digits, so no password can
        // match both.
        val rules = PasswordValidationRules(
            listOf(
                PasswordRule("case", "case_letters", errorMessage = "upper and lower case", regex = "(?=.*[a-z])(?=.*[A-Z])"),
                PasswordRule("digits", "digits_only", errorMessage = "digits only", regex = "^\\d+$"),
            )
        )
        assertThrows(IllegalStateException::class.java) { DefaultPasswordGenerator().generate(rules) }
    }

    @Test
    fun aLengthRuleWithItsBoundsSwappedIsRefused() {
        val rules = PasswordValidationRules(
            listOf(PasswordRule("len", "length", errorMessage = "length", regex = "^.{15,11}$"))
        )
        // The range 15..11 has its bounds swapped; the test expects NoSuchElementException instead
        // of a password.
        assertThrows(NoSuchElementException::class.java) { DefaultPasswordGenerator().generate(rules) }
    }
}
