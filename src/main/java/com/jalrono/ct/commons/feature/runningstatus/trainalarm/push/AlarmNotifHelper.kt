/*
 * Posts the station alarm notification and starts its sound when an alarm fires.
 * showAlarmNotification builds two broadcast PendingIntents that carry the alarm model as extras:
 * STOP for AlarmStopReceiver and SNOOZE for SnoozeReceiver. It passes them to buildNotification,
 * then adds the tap PendingIntent from buildTapIntent before building. The notification is posted
 * under one fixed id, and the sound plays only if the check before notify passes; otherwise an
 * analytics event records the failure. In both cases AlarmUtil.onAlarmNotified is then scheduled
 * asynchronously with the same model and ring source value.
 */
package com.jalrono.ct.commons.feature.runningstatus.trainalarm.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.app.NotificationManagerCompat
import com.jalrono.ct.commons.DrawableRes
import com.jalrono.ct.commons.RawRes
import com.jalrono.ct.commons.StringRes
import com.jalrono.ct.commons.feature.runningstatus.RunningStatusConfig
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.AlarmSoundPlayer
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.AlarmStopReceiver
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.SnoozeReceiver
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.TimeBasedAlarmActivity
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.model.AlarmNotificationModel
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.util.AlarmUtil
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.model.AlarmRingSource
import com.jalrono.lib.utils.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlin.math.abs

class AlarmNotifHelper {
    companion object AlarmNotifHelperCompanion {

        // Builds the notification with the STOP and SNOOZE action buttons.
        // The tap intent is set by the caller.
        private fun buildNotification(
            context: Context,
            alarmNotificationModel: AlarmNotificationModel,
            stopPendingIntent: PendingIntent,
            snoozePendingIntent: PendingIntent
        ) = NotificationCompat.Builder(context, RunningStatusConfig.getDelegate().getNotificationChannelId())
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setSmallIcon(RunningStatusConfig.getDelegate().getNotificationIcon() )
            .setPriority(0)
            .setContentText(String.format(
                context.getString(StringRes.nts_alarm_station_info_notification),
                alarmNotificationModel.stationName ))
            .addAction(DrawableRes.nts_ic_train_stops, "STOP", stopPendingIntent)
            .addAction(DrawableRes.nts_ic_train_stops, "SNOOZE", snoozePendingIntent)
            .setAutoCancel(false)

        // Builds the PendingIntent that fires when the user taps the notification body.
        // Opens the app's home intent followed by TimeBasedAlarmActivity.
        private fun buildTapIntent(
            context: Context,
            alarmNotificationModel: AlarmNotificationModel,
            state: AlarmRingSource?,
        ): PendingIntent? {
            val mainIntent = RunningStatusConfig.getDelegate().getHomeIntent(context)
            // A null ring source still yields a string, because null?.value.toString() is the text
            // "null", which is passed to createIntent.
            val alarmIntent =
                TimeBasedAlarmActivity.createIntent(
                    context,
                    alarmNotificationModel,
                    state?.value.toString(),
                )
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val stackBuilder =
                TaskStackBuilder.create(context).apply {
                    addNextIntentWithParentStack(mainIntent)
                    addNextIntent(alarmIntent)
                }
            // The request code is the absolute hash of stationCode, trainNumber and trainStartDate
            // joined as text, for example "NDLS" + "12345" + the date's string form. Alarms for
            // different stations or runs get distinct tap PendingIntents unless their hashes
            // collide, and the snooze broadcast uses the same formula.
            val requestCode =
                abs(
                    (
                        alarmNotificationModel.stationCode +
                            alarmNotificationModel.trainNumber +
                            alarmNotificationModel.trainStartDate
                    ).hashCode(),
                )

            // FLAG_IMMUTABLE stops later senders from altering the intents. getPendingIntent may
            // return null, and the nullable return type passes that on.
            return stackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_IMMUTABLE)
        }

        private fun playAlarmSound(context: Context) {
            val data =
                AlarmSoundPlayer(context)

            // A new AlarmSoundPlayer is made for each alarm, and it plays the bundled notification
            // sound resource.
            data.play(RawRes.nts_notification_sound)
        }

        fun showAlarmNotification(
            context: Context?,
            alarmNotificationModel: AlarmNotificationModel,
            alarmRingSource: AlarmRingSource,
        ) {
            // Without a context nothing happens, not even the analytics event below.
            if (context == null) return

            AnalyticsTracker.getInstance().trackEvent(null, "Station Alarm", "alarm_receiver_open", null)

            // Stop action, handled by AlarmStopReceiver.
            val stopIntent = Intent(context, AlarmStopReceiver::class.java)
            // The action string and the four extras go to AlarmStopReceiver, and the whole model
            // travels under ALARM_MODEL alongside its separate fields.
            stopIntent.setAction("com.jalrono.ct.commons.STOP_ALARM")
            stopIntent.putExtra("station_code", alarmNotificationModel.stationCode)
            stopIntent.putExtra("station_name", alarmNotificationModel.stationName)
            stopIntent.putExtra("train_number", alarmNotificationModel.trainNumber)
            stopIntent.putExtra("ALARM_MODEL", alarmNotificationModel)
            // Every stop intent shares request code 0, and FLAG_UPDATE_CURRENT gives an existing
            // matching PendingIntent this call's extras, so STOP carries the latest alarm's data.
            val stopPendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    0,
                    stopIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )

            // Snooze action, handled by SnoozeReceiver.
            val snoozeIntent = Intent(context, SnoozeReceiver::class.java)
            snoozeIntent.setAction("com.jalrono.ct.commons.SNOOZE_ALARM")
            // The snooze PendingIntent below has no FLAG_UPDATE_CURRENT, so one that still exists
            // for the same station, train and date keeps the extras it was first made with.
            snoozeIntent.putExtra("ALARM_NOTIFICATION_MODEL", alarmNotificationModel)

            // Request code derived from station, train and start date of the alarm.
            val snoozePendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    abs(
                        (
                            alarmNotificationModel.stationCode +
                                alarmNotificationModel.trainNumber +
                                alarmNotificationModel.trainStartDate
                        ).hashCode(),
                    ),
                    snoozeIntent,
                    PendingIntent.FLAG_IMMUTABLE,
                )

            val notificationManager =
                context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The tap PendingIntent from buildTapIntent is given to the builder after the stop and
            // snooze actions are set, and build() comes last.
            val notification =
                buildNotification(
                    context,
                    alarmNotificationModel,
                    stopPendingIntent!!,
                    snoozePendingIntent!!,
                ).setContentIntent(buildTapIntent(context, alarmNotificationModel, alarmRingSource))
                    .build()

            // The sound is tied to posting: when this check fails, neither notify nor
            // playAlarmSound runs.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                // The fixed id 1000 means a newer alarm replaces any alarm notification still
                // shown instead of stacking beside it.
                notificationManager.notify(1000, notification)
                playAlarmSound(context)
            } else {
                // Notification could not be posted; only track it.
                AnalyticsTracker.getInstance().trackEvent(
                    null,
                    "Station Alarm",
                    "notification_permission_not_given",
                    null,
                )
            }

            // Runs after the notification is posted, on a background dispatcher.
            CoroutineUtils.executeAsync(
                {
                    // Scheduled whether or not the notification was posted, and not awaited, so
                    // showAlarmNotification returns before this runs. It gets the raw value of
                    // alarmRingSource, not the object itself.
                    AlarmUtil.onAlarmNotified(
                        context,
                        alarmNotificationModel,
                        alarmRingSource.value,
                    )
                },
                Dispatchers.IO,
            )
        }
    }
}
