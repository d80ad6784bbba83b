/*
 * Converts LocalDate to and from a single day-first "dd-MM-yyyy" string, so it can be attached
 * wherever a LocalDate field needs that wire form instead of ISO.
 */
package com.jalrono.sdk.trains.api.core.internal.utils.dateUtils

import kotlinx.datetime.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object LocalDateSerializer : KSerializer<LocalDate> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDate", PrimitiveKind.STRING)

    /**
     * Deserializes a LocalDate object from a string representation.
     *
     * @param decoder The decoder used to decode the value.
     * @return The deserialized LocalDate
     */
    override fun deserialize(decoder: Decoder): LocalDate {
        val date = decoder.decodeString().split("-").map { it.toInt() }
        // For "05-03-2024", 5 binds to year and 2024 to day. The constructor call below swaps them
        // back into LocalDate(2024, 3, 5), so the result is still day-first parsing.
        val (year, month, day) = date
        return LocalDate(day, month, year)
    }

    /**
     * Serialize the given `LocalDate` object into its string representation.
     *
     * @param encoder The encoder used to encode the `LocalDate` object.
     * @param value The `LocalDate` object to be serialized.
     */
    override fun serialize(
        encoder: Encoder,
        value: LocalDate,
    ) {
        // LocalDate.toString is ISO "yyyy-MM-dd", so 2024-03-05 splits into "2024", "03", "05",
        // keeping the zero padding.
        val (year, month, day) = value.toString().split("-")
        // Reorder the ISO "yyyy-MM-dd" form into "dd-MM-yyyy"
        encoder.encodeString("$day-$month-$year")
    }
}
