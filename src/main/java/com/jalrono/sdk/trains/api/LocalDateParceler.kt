/*
 * Writes a nullable LocalDate to a Parcel as its ISO text, or as a null string. When reading, it
 * parses the text back, so null comes back as null.
 */
package com.jalrono.sdk.trains.api

import android.os.Parcel
import kotlinx.datetime.LocalDate
import kotlinx.parcelize.Parceler

internal object LocalDateParceler : Parceler<LocalDate?> {
    override fun create(parcel: Parcel): LocalDate? = parcel.readString()?.let { LocalDate.parse(it) }

    override fun LocalDate?.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this?.toString())
    }
}
