/*
 * String checks the SDK features use.
 */
package com.jalrono.lib.utils

object StringUtils {
    @JvmStatic
    fun isNotEmpty(value: CharSequence?): Boolean = !value.isNullOrEmpty()
}
