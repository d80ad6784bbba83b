/*
 * The alarm notification's STOP action: the sound stops and the notification goes.
 */
package com.jalrono.ct.commons.feature.runningstatus.trainalarm

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker

class AlarmStopReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored, so only the STOP intent, such as the one
        // TimeBasedAlarmActivity sends, stops the alarm.
        if (intent.action != ACTION_STOP) return
        // Stops the one player held in AlarmSoundPlayer's companion, whichever instance started
        // it.
        AlarmSoundPlayer.stop()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(AlarmUtilIds.NOTIFICATION_ID)
        // The label is the station_code extra, which is null when the sender put none; the screen
        // is passed as null.
        AnalyticsTracker.getInstance().trackEvent(null, "Station Alarm", "alarm_stopped", intent.getStringExtra("station_code"))
    }

    companion object {
        const val ACTION_STOP = "com.jalrono.ct.commons.STOP_ALARM"
    }
}
