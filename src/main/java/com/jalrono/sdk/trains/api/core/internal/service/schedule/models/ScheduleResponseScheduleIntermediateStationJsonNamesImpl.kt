/*
 * Runtime implementation of the kotlinx JsonNames annotation, carrying a set of alternative JSON
 * key names as a plain object.
 */
package com.jalrono.sdk.trains.api.core.internal.service.schedule.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.JsonNames

@OptIn(InternalSerializationApi::class)
internal class ScheduleResponseScheduleIntermediateStationJsonNamesImpl(
    public override val names: Array<String>,
) : JsonNames {
    public override fun annotationType(): Class<out Annotation> = JsonNames::class.java

    public override fun equals(other: Any?): Boolean {
        if (other !is JsonNames) {
            return false
        }
        if (!names.contentEquals((other as JsonNames).names)) {
            return false
        }
        return true
    }

    /**
     * Follows the java.lang.annotation.Annotation hash rule: 127 times the member name's hash,
     * XORed with the array's content hash.
     */
    public override fun hashCode(): Int = (127 * "names".hashCode()) xor names.contentHashCode()

    public override fun toString(): String =
        "@kotlinx.serialization.json.JsonNames(" + "names=" + names.contentToString() + ")"
}
