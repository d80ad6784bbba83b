/*
 * The alarm notification's SNOOZE action: the sound stops, the notification goes, and the same
 * alarm rings again SNOOZE_MINUTES later (the alarm manager sends RING back here).
 */
package com.jalrono.ct.commons.feature.runningstatus.trainalarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.model.AlarmNotificationModel
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.push.AlarmNotifHelper
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.model.AlarmRingSource
import kotlin.math.abs

class SnoozeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Without the model extra, neither action can go ahead, so the broadcast is dropped
        // whatever its action.
        val model = IntentCompat.getParcelableExtra(intent, EXTRA_MODEL, AlarmNotificationModel::class.java) ?: return
        when (intent.action) {
            ACTION_SNOOZE -> {
                // Silences the sound and removes the notification before the re-ring is scheduled,
                // as the STOP path does.
                AlarmSoundPlayer.stop()
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(AlarmUtilIds.NOTIFICATION_ID)
                // The wake-up intent targets this same receiver with ACTION_RING and carries the
                // model, so the later broadcast lands in the branch below.
                val ring = Intent(context, SnoozeReceiver::class.java)
                    .setAction(ACTION_RING)
                    .putExtra(EXTRA_MODEL, model)
                // The request code comes from station, train and start date. Snoozing the same
                // alarm again yields the same PendingIntent, and FLAG_UPDATE_CURRENT refreshes its
                // extras. AlarmManager then replaces the earlier trigger rather than adding a
                // second one.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    abs((model.stationCode + model.trainNumber + model.trainStartDate).hashCode()),
                    ring,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // RTC_WAKEUP wakes the device at a wall-clock time: with SNOOZE_MINUTES 5 the
                // trigger is now plus 300000 ms. Because set is inexact, delivery may come later.
                alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + SNOOZE_MINUTES * 60_000L,
                    pendingIntent,
                )
            }

            // The re-ring goes to AlarmNotifHelper, marked with the SNOOZE source.
            ACTION_RING -> AlarmNotifHelper.showAlarmNotification(context, model, AlarmRingSource.SNOOZE)
        }
    }

    companion object {
        const val ACTION_SNOOZE = "com.jalrono.ct.commons.SNOOZE_ALARM"
        const val ACTION_RING = "com.jalrono.ct.commons.RING_SNOOZED_ALARM"
        const val EXTRA_MODEL = "ALARM_NOTIFICATION_MODEL"
        const val SNOOZE_MINUTES = 5
    }
}
