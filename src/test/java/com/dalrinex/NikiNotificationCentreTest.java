/*
 * Follows one push from receipt to clearing. The messaging service stores a received push, and
 * NikiNotificationsActivity lists it with its clear control shown. A tap starts
 * NikiChatBaseActivity with the push text, copies the push's session id into AppConfig and
 * finishes the list. A second list instance then clears everything, leaving both the adapter and
 * the repository empty.
 */
package com.dalrinex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.lite.AppTestBase;
import com.dalrinex.activities.NikiChatBaseActivity;
import com.dalrinex.activities.NikiNotificationsActivity;
import com.dalrinex.firebase.NikiFirebaseMessagingService;
import com.dalrinex.models.NotificationRepository;
import com.dalrinex.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NikiNotificationCentreTest extends AppTestBase {

    @Test
    public void receivedPushesAreListedOpenTheirChatAndCanBeCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // The logged-in flag must be true, or the service drops the push; NikiPushTest checks that
        // logged-out case.
        AppConfig.getInstance(context).putBoolean("is-niki-sdk-user-logged-in", true);
        // Emptying the repository first makes the single-row count exact, whatever earlier tests
        // stored.
        NotificationRepository.deleteAllNotification(context);
        NikiFirebaseMessagingService service = Robolectric.buildService(NikiFirebaseMessagingService.class).create().get();
        // NikiPushTest.push turns these alternating key and value strings into a RemoteMessage.
        service.onMessageReceived(NikiPushTest.push("title", "Bus ticket", "message", "Your bus leaves at 9", "sessionId", "s-bus", "chathead", "bus"));

        NikiNotificationsActivity activity = Robolectric.buildActivity(NikiNotificationsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.notificationsListView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bus ticket", ((TextView) row.findViewById(R.id.notificationTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clearNotificatuonsLayout).getVisibility());

        // A different session id is stored first, so the later check proves the tap wrote "s-bus".
        AppConfig.getInstance(context).putString("session_id", "other");
        // This goes through the ListView's item-click listener, unlike a click on an inflated row.
        shadowOf(list).performItemClick(0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(NikiChatBaseActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Your bus leaves at 9", chat.getStringExtra("notification"));
        assertEquals("s-bus", AppConfig.getInstance(context).getString("session_id"));
        assertTrue(activity.isFinishing());

        NikiNotificationsActivity again = Robolectric.buildActivity(NikiNotificationsActivity.class).setup().get();
        // The clear action empties the on-screen adapter and the stored notifications together.
        again.findViewById(R.id.clearNotificationTxt).performClick();
        assertEquals(0, ((ListView) again.findViewById(R.id.notificationsListView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.noNotificationsLabel).getVisibility());
        assertTrue(NotificationRepository.getAllNotifications(context).isEmpty());
    }
}
