/*
 * Runs the train alarm end to end under Robolectric. ring() shows the alarm notification for one
 * fixed model, runs the main looper and returns the notification posted under id 1000. Each test
 * then drives that notification's STOP action, its SNOOZE action or its content intent into
 * TimeBasedAlarmActivity. It then checks that the notification is gone and AlarmSoundPlayer has
 * stopped. AlarmSoundPlayer is reached through static calls, so its state carries between tests
 * unless the @After stop resets it.
 */
package com.jalrono.ct.commons

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.core.app.NotificationCompat
import com.bradevik.lite.AppTestBase
import com.bradevik.lite.trainsdk.CtCommonsInitializer
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.AlarmSoundPlayer
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.SnoozeReceiver
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.TimeBasedAlarmActivity
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.model.AlarmNotificationModel
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.push.AlarmNotifHelper
import com.jalrono.ct.commons.feature.runningstatus.trainalarm.util.AlarmUtil
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.model.AlarmRingSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

class TrainAlarmTest : AppTestBase() {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The same model goes to showAlarmNotification and to AlarmUtil.lastRingSource, so the
     * recorded ring source is read back for exactly the alarm that rang.
     */
    private val model = AlarmNotificationModel("CNB", "Kanpur Central", "12301", "2026-12-16")
    /**
     * Robolectric's shadow of this manager keeps posted notifications, which
     * shadowOf(notifications).getNotification(id) reads back by id.
     */
    private val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun setUp() {
        // Every MediaPlayer data source reports a 500 ms duration and no preparation delay, so the
        // alarm sound can prepare and start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        CtCommonsInitializer.init(context)
    }

    /**
     * Without this stop, a sound still playing from one test would make the next test's isPlaying
     * checks pass or fail wrongly.
     */
    @After
    fun stopSound() = AlarmSoundPlayer.stop()

    /**
     * Shows the alarm for the given source and idles the main looper so posted work runs. The !!
     * fails the test at once if nothing was posted under id 1000.
     */
    private fun ring(source: AlarmRingSource = AlarmRingSource.TIME_BASED): Notification {
        AlarmNotifHelper.showAlarmNotification(context, model, source)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(notifications).getNotification(1000)!!
    }

    @Test
    fun alarmNotificationRingsAndStopSilencesIt() {
        val notification = ring()
        assertEquals("Wake up! Kanpur Central is arriving soon", notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        // The order matters: the tests below send actions[0] as stop and actions[1] as snooze.
        assertEquals(listOf("STOP", "SNOOZE"), notification.actions.map { it.title.toString() })
        assertTrue(AlarmSoundPlayer.isPlaying())
        // The default TIME_BASED source must be recorded as the string "time_based". It is checked
        // through waitFor rather than asserted once.
        waitFor { AlarmUtil.lastRingSource(context, model) == "time_based" }

        // Idling the looper after send() lets the receiving component run before the notification
        // and the sound are checked.
        notification.actions[0].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(notifications).getNotification(1000))
        assertFalse(AlarmSoundPlayer.isPlaying())
    }

    @Test
    fun snoozeRingsTheSameAlarmAgainFiveMinutesLater() {
        // Taken before ringing, so the lower bound on the snooze trigger holds however long
        // ringing takes.
        val before = System.currentTimeMillis()
        ring().actions[1].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(notifications).getNotification(1000))
        assertFalse(AlarmSoundPlayer.isPlaying())

        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val snoozed = alarms.nextScheduledAlarm!!
        // nextScheduledAlarm is the next alarm the AlarmManager shadow holds. With five minutes,
        // as the test name states, the trigger must be at least before + 300,000 ms.
        assertTrue(snoozed.triggerAtTime >= before + SnoozeReceiver.SNOOZE_MINUTES * 60_000L)
        // Sending the scheduled PendingIntent directly plays the part of the trigger time
        // arriving. The same alarm must then ring again and record "snooze" as its source.
        snoozed.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AlarmSoundPlayer.isPlaying())
        assertEquals("Wake up! Kanpur Central is arriving soon",
            shadowOf(notifications).getNotification(1000)!!.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        waitFor { AlarmUtil.lastRingSource(context, model) == "snooze" }
    }

    @Test
    fun tappingTheNotificationOpensTheAlarmScreenWhoseStopEndsTheAlarm() {
        val notification = ring()
        // The shadow of the content PendingIntent keeps the Intents it wraps; last() is the one a
        // tap would open.
        val opened: Intent = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(TimeBasedAlarmActivity::class.java.name, opened.component!!.className)
        // The activity is built from that same Intent, so it gets what a real tap would deliver.
        val screen = Robolectric.buildActivity(TimeBasedAlarmActivity::class.java, opened).setup().get()
        assertEquals("Wake up! Kanpur Central is arriving soon", screen.findViewById<TextView>(R.id.stationInfo).text.toString())
        // One click on the view with id stop must end all three: the notification, the sound and
        // the activity.
        screen.findViewById<TextView>(R.id.stop).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(notifications).getNotification(1000))
        assertFalse(AlarmSoundPlayer.isPlaying())
        assertTrue(screen.isFinishing)
    }
}
