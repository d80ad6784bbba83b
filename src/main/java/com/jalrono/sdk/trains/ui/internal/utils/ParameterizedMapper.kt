/*
 * Declares a mapping from a data model to a result that also needs a non-null extra parameter.
 */
package com.jalrono.sdk.trains.ui.internal.utils

interface ParameterizedMapper<in U, in P : Any, out V> {
    fun mapTo(dataModel: U, parameter: P): V
}
