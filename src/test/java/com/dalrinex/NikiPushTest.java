/*
 * Exercises how the messaging service handles pushes. push() builds a RemoteMessage from
 * alternating key and value strings. A full push shows one system notification, stores a
 * notification-centre row, records the domain and session id, and starts MessageDbService, which
 * writes the message, buttons, items and recommendation. A push for the open chat goes straight
 * into it with no notification, and a push with a url opens the link and starts no service. Pushes
 * are dropped when logged out or typed track-uninstall. An older-schema chat database keeps its
 * rows when ChatManager opens it again.
 */
package com.dalrinex;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.bradevik.lite.AppTestBase;
import com.dalrinex.firebase.NikiFirebaseMessagingService;
import com.dalrinex.models.Button;
import com.dalrinex.models.ButtonDao;
import com.dalrinex.models.DaoMaster;
import com.dalrinex.models.Message;
import com.dalrinex.models.MessageRepository;
import com.dalrinex.models.Notification;
import com.dalrinex.models.NotificationRepository;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.webservices.MessageDbService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NikiPushTest extends AppTestBase {
    private Context context;

    @Before
    public void logIn() {
        context = RuntimeEnvironment.getApplication();
        // Logged in, with an empty notification store, so each test starts from a known count.
        AppConfig.getInstance(context).putBoolean("is-niki-sdk-user-logged-in", true);
        NotificationRepository.deleteAllNotification(context);
    }

    /**
     * keyValues must have an even length; a trailing key with no value makes keyValues[i + 1]
     * throw ArrayIndexOutOfBoundsException.
     */
    static RemoteMessage push(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        // Every pair ends up in the message data as a string; nested objects, like "others" below,
        // are passed as JSON text.
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushIsStoredInTheDatabaseAndShownAsNotification() {
        NikiFirebaseMessagingService service = Robolectric.buildService(NikiFirebaseMessagingService.class).create().get();
        // The "others" JSON supplies the message id, one button, two items and one recommendation
        // that MessageDbService stores below.
        service.onMessageReceived(push("title", "Your cab", "message", "Driver is on the way", "sessionId", "s-42",
                "chathead", "cab", "action", "track",
                "others", "{\"msgId\":\"m-7\",\"buttons\":[{\"value\":\"Track\",\"action\":\"track\"}],"
                        + "\"items\":[{\"name\":\"Sedan\",\"quantity\":\"1\"},{\"name\":\"Toll\",\"quantity\":\"2\"}],"
                        + "\"isRecommendation\":true,\"recommendations\":[{\"title\":\"Uber Go\",\"price\":\"245\"}]}"));

        // the system notification
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one system notification, built from the push's title and message.
        assertEquals(1, shown.size());
        assertEquals("Your cab", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Driver is on the way", shadowOf(shown.get(0)).getContentText().toString());

        // the notification centre's row and the session it opens
        List<Notification> stored = NotificationRepository.getAllNotifications(context);
        assertEquals(1, stored.size());
        assertEquals("s-42", stored.get(0).getSessionId());
        // The chathead value becomes the current domain, and sessionId becomes the session that
        // the notification centre and chat open.
        assertEquals("cab", AppConfig.getInstance(context).getString("niki-sdk-current-domain"));
        assertEquals("s-42", AppConfig.getInstance(context).getString("session_id"));

        // the chat message goes to the database through MessageDbService
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records the started service; it does not run it.
        assertEquals(MessageDbService.class.getName(), started.getComponent().getClassName());
        // Building MessageDbService with the recorded intent and calling startCommand hands the
        // work to the IntentService's worker.
        Robolectric.buildService(MessageDbService.class, started).create().startCommand(0, 1);
        waitFor(() -> {
            // IntentService works on its own looper
            for (android.os.Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
                // Each looper is idled on every poll, so the IntentService worker gets to run.
                shadowOf(looper).idle();
            }
            return !MessageRepository.getMessages(context, "s-42").isEmpty();
        });
        Message message = MessageRepository.getMessages(context, "s-42").get(0);
        assertEquals("m-7", message.getMessageId());
        assertEquals("Driver is on the way", message.getMessage());
        List<Button> buttons = ChatManager.getInstance(context).getDaoSession().getButtonDao().queryBuilder()
                .where(ButtonDao.Properties.MessageId.eq("m-7")).list();
        assertEquals(1, buttons.size());
        assertEquals("Track", buttons.get(0).getValue());
        // the ordered items and the recommendation with its detail lines go to their tables too
        waitFor(() -> ChatManager.getInstance(context).getDaoSession().getItemDao().count() == 2);
        assertEquals("Sedan", ChatManager.getInstance(context).getDaoSession().getItemDao().loadAll().get(0).getName());
        com.dalrinex.models.Recommendation recommendation = ChatManager.getInstance(context).getDaoSession().getRecommendationDao().load("m-70");
        assertEquals("Uber Go", recommendation.getTitle());
        // The recommendation's price field becomes a detail line with the label, a colon and two
        // spaces.
        assertEquals("price:  245", ChatManager.getInstance(context).getDaoSession().getRecDetailDao().loadAll().get(0).getDetail());
    }

    @Test
    public void pushWhileTheChatIsOpenGoesIntoTheChatWithoutANotification() {
        // The domain is cleared first, so the later check proves this push set "recharge".
        AppConfig.getInstance(context).put("niki-sdk-current-domain", null);
        // The stored session matches the push's sessionId, which is what sends the push into the
        // open chat.
        AppConfig.getInstance(context).putString("session_id", "s-open");
        org.robolectric.android.controller.ActivityController<com.dalrinex.activities.NikiChatBaseActivity> open =
                Robolectric.buildActivity(com.dalrinex.activities.NikiChatBaseActivity.class).setup();
        com.dalrinex.activities.NikiChatBaseActivity chat = open.get();
        NikiFirebaseMessagingService service = Robolectric.buildService(NikiFirebaseMessagingService.class).create().get();
        service.onMessageReceived(push("title", "Niki", "message", "Your refund is processed", "sessionId", "s-open", "chathead", "recharge"));
        // The condition is already true, so this call only gives waitFor its chance to run pending
        // work before the checks.
        waitFor(() -> true);
        android.widget.ListView messages = chat.findViewById(R.id.chatMessagesList);
        assertEquals(1, messages.getAdapter().getCount());
        // The chat list's adapter items are the message strings themselves.
        assertEquals("Your refund is processed", messages.getAdapter().getItem(0));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // No system notification is shown while the chat for that session is open.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals("recharge", AppConfig.getInstance(context).getString("niki-sdk-current-domain"));
        open.pause().stop().destroy();
        // isStarted is static, so the full pause, stop and destroy cycle must clear it, or it
        // would carry over into later tests.
        assertTrue(!com.dalrinex.activities.NikiChatBaseActivity.isStarted);
    }

    @Test
    public void pushWithALinkOpensTheLinkAndIsNotAChatMessage() {
        NikiFirebaseMessagingService service = Robolectric.buildService(NikiFirebaseMessagingService.class).create().get();
        service.onMessageReceived(push("title", "Sale", "message", "Flat 20% off today", "sessionId", "s-sale",
                "url", "https://offers.example/today"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The notification's content intent is a PendingIntent; its shadow exposes the ACTION_VIEW
        // intent for the url.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://offers.example/today", open.getDataString());
        // A url push starts no MessageDbService, so nothing is written to the chat.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The push is still stored in the notification centre.
        assertEquals("s-sale", NotificationRepository.getAllNotifications(context).get(0).getSessionId());
    }

    @Test
    public void loggedOutUserGetsNothingAndUninstallTrackingIsDropped() {
        NikiFirebaseMessagingService service = Robolectric.buildService(NikiFirebaseMessagingService.class).create().get();
        // While logged in, a track-uninstall push shows nothing and stores nothing.
        service.onMessageReceived(push("title", "t", "message", "m", "type", "track-uninstall"));
        AppConfig.getInstance(context).putBoolean("is-niki-sdk-user-logged-in", false);
        // After logout, even a normal push with a session id is dropped, so both stores stay
        // empty.
        service.onMessageReceived(push("title", "t", "message", "m", "sessionId", "s-1"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertTrue(NotificationRepository.getAllNotifications(context).isEmpty());
    }

    @Test
    public void chatStoredBeforeAnAppUpdateIsKeptAfterIt() throws ReflectiveOperationException {
        // The singleton is reset through reflection, so the next getInstance builds a new
        // ChatManager that opens the file written below.
        java.lang.reflect.Field instance = ChatManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        android.database.sqlite.SQLiteDatabase db = context.openOrCreateDatabase("niki-chat-db", Context.MODE_PRIVATE, null);
        // The tables are created with ifNotExists false, in an empty file, and one message is
        // inserted.
        DaoMaster.createAllTables(new StandardDatabase(db), false);
        Message message = new Message();
        message.setMessageId("m-old");
        message.setMessage("Stored before the update");
        new DaoMaster(db).newSession().getMessageDao().insert(message);
        // Stamping the file one version below SCHEMA_VERSION makes ChatManager's open path upgrade
        // it; a count of 1 afterwards shows the old row survived the upgrade.
        db.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        db.close();
        assertEquals(1, ChatManager.getInstance(context).getDaoSession().getMessageDao().count());
    }
}
