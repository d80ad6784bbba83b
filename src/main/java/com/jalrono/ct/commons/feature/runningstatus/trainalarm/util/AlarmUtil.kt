/*
 * Keeps what each station alarm did: the ring source of its last notification, under the alarm's
 * station, train and run, in the SDK's preferences.
 */
package com.jalrono.ct.commons.feature.runningstatus.trainalarm.util

import android.content.Context
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.model.AlarmNotificationModel

object AlarmUtil {
    private const val PREFS = "nts_train_alarm"

    fun key(model: AlarmNotificationModel): String = model.stationCode + "_" + model.trainNumber + "_" + model.trainStartDate

    @JvmStatic
    fun onAlarmNotified(context: Context, model: AlarmNotificationModel, ringSource: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(key(model), ringSource)
            .commit()
    }

    /** The ring source of the alarm's last notification; null when it has not rung. */
    @JvmStatic
    fun lastRingSource(context: Context, model: AlarmNotificationModel): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key(model), null)
}
