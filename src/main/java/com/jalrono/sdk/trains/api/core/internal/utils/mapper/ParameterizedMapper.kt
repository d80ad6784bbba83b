/*
 * Converts a U into a V using an extra parameter P, which may be null.
 */
package com.jalrono.sdk.trains.api.core.internal.utils.mapper

internal interface ParameterizedMapper<U, P, V> {
    fun mapTo(
        dataModel: U,
        parameter: P?,
    ): V
}
