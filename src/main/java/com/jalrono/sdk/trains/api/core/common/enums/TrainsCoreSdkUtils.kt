/*
 * Tests whether enum T declares a constant with exactly this name.
 */
package com.jalrono.sdk.trains.api.core.common.enums

object TrainsCoreSdkUtils {
    inline fun <reified T : Enum<T>> enumContains(name: String): Boolean {

        return enumValues<T>().any { it.name == name }
    }
}
