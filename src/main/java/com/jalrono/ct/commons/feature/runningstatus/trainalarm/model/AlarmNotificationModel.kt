/*
 * The station alarm that fires: the station to wake up for, on which train and run.
 */
package com.jalrono.ct.commons.feature.runningstatus.trainalarm.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AlarmNotificationModel(
    val stationCode: String,
    val stationName: String,
    val trainNumber: String,
    val trainStartDate: String,
) : Parcelable
