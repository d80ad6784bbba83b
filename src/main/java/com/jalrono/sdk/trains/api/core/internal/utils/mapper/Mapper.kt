/*
 * Declares a one-way conversion from a data model of type U into V.
 */
package com.jalrono.sdk.trains.api.core.internal.utils.mapper

interface Mapper<U, V> {
    fun mapTo(dataModel: U): V
}
