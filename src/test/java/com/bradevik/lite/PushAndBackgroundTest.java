/*
 * Exercises the app's background components through Robolectric. A push data bundle goes to
 * MyGcmListenerService, and its notifications are read back from the shadow NotificationManager. A
 * posted status-bar notification goes to NotificationService, which is expected to rebroadcast it
 * locally under the Msg action. AppFirstLaunchReceiver.onUserLoggedIn sets an alarm, and firing
 * that alarm's PendingIntent must enqueue one UploadUserAnalyticsWorker job. A refreshed push
 * token must start RegistrationIntentService.
 */
package com.bradevik.lite;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bradevik.lite.helpers.AppFirstLaunchReceiver;
import com.bradevik.lite.helpers.MyGcmListenerService;
import com.bradevik.lite.helpers.NotificationService;
import com.bradevik.lite.helpers.UploadUserAnalyticsWorker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, the notification relay and the post-login upload alarm. */
public class PushAndBackgroundTest extends AppTestBase {

    @Test
    public void ownPushMessageIsShownAsANotification() {
        MyGcmListenerService service = Robolectric.buildService(MyGcmListenerService.class).create().get();
        Bundle data = new Bundle();
        data.putString("title", "PNR 1234567890");
        data.putString("message", "Your ticket is confirmed");
        // The bundle's title and message become the notification's title and text.
        service.onMessageReceived("server", data);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("PNR 1234567890", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your ticket is confirmed", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void moEngagePushIsLeftToMoEngage() {
        MyGcmListenerService service = Robolectric.buildService(MyGcmListenerService.class).create().get();
        Bundle data = new Bundle();
        data.putString("push_from", "moengage");
        data.putString("message", "offer");
        // A bundle carrying the push_from value shown here must produce no notification from this
        // service.
        service.onMessageReceived("moengage", data);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void postedNotificationIsRelayedAsMsgBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver store the intent, since a captured local
        // variable cannot be reassigned.
        Intent[] relayed = new Intent[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                relayed[0] = intent;
            }
        }, new IntentFilter("Msg"));
        Notification notification = new Notification();
        notification.tickerText = "New SMS";
        notification.extras.putString("android.title", "Bank");
        // The expected text extra equals this android.text value, and the expected package is the
        // first constructor argument.
        notification.extras.putCharSequence("android.text", "OTP 4321");
        StatusBarNotification posted = new StatusBarNotification("com.example.sms", "com.example.sms", 1, null, 0, 0,
                notification, android.os.Process.myUserHandle(), null, System.currentTimeMillis());

        Robolectric.buildService(NotificationService.class).create().get().onNotificationPosted(posted);
        // The test waits until the receiver has run before reading the relayed intent.
        waitFor(() -> relayed[0] != null);
        assertEquals("com.example.sms", relayed[0].getStringExtra("package"));
        assertEquals("OTP 4321", relayed[0].getStringExtra("text"));
    }

    @Test
    public void loginSetsTheAnalyticsUploadAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        AppFirstLaunchReceiver.onUserLoggedIn(context);
        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The PendingIntent's saved intent shows what the alarm will deliver when it goes off.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AppFirstLaunchReceiver.ACTION_UPLOAD, fired.getAction());
        // A trigger time after now means the alarm is set for later and is not fired at once.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void uploadAlarmEnqueuesTheUploadWork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppFirstLaunchReceiver.onUserLoggedIn(context);
        shadowOf((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation.send();
        // Idling the main looper lets the delivered intent be handled before WorkManager is
        // queried.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<WorkInfo> work = WorkManager.getInstance(context)
                .getWorkInfosByTag(UploadUserAnalyticsWorker.class.getName()).get(10, TimeUnit.SECONDS);
        // Exactly one entry: one login and one firing enqueue a single job.
        assertEquals(1, work.size());
    }

    @Test
    public void refreshedPushTokenStartsTheRegistration() {
        com.bradevik.lite.helpers.MyInstanceIDListenerService service =
                Robolectric.buildService(com.bradevik.lite.helpers.MyInstanceIDListenerService.class).create().get();
        service.onTokenRefresh();
        // The next service started on the application shows what onTokenRefresh launched.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(com.bradevik.lite.helpers.RegistrationIntentService.class.getName(), started.getComponent().getClassName());
    }
}
