/*
 * Robolectric tests of the SDK as the app starts it. Before each test they wait for the SDK's
 * saved config and drain its background thread. They then bring MainActivity to the foreground and
 * wait until the rules from the server are stored. Events sent through IxtelinSDK.logAppEvent are
 * matched to those rules, which either start HtmlActivity or add a bar to the current screen. A
 * push of type IN_APP names a message directly. The last test reads logged events back from the
 * server over HTTP.
 */
package com.ixtelin.androidsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.bradevik.lite.AppTestBase;
import com.bradevik.lite.MainActivity;
import com.bradevik.lite.app.ApiUrls;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtelin.androidsdk.core.Attributes;
import com.ixtelin.androidsdk.core.IxtelinSDK;
import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.ce.MessageDatabase;
import com.ixtelin.androidsdk.plugins.push.FCMListenerService;
import com.ixtelin.androidsdk.plugins.realtimeui.inapp.activities.HtmlActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK started by AppController, its rules from the server and the events it sends. */
public class RealtimeMessagesTest extends AppTestBase {

    /**
     * Holds the home screen, whose started activities and content view the tests inspect.
     */
    private ActivityController<MainActivity> main;

    /** Waits until the SDK came up in this test's app, then shows the home screen (app to the foreground). */
    @Before
    public void startSdkAndHome() {
        SharedPreferences sdkPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("apx_prefs", Context.MODE_PRIVATE);
        // The SDK is taken as started once sdk_config appears in apx_prefs.
        waitFor(() -> sdkPrefs.contains("sdk_config"));
        // The wait ends when a marker task queued with no delay on the SDK's background thread has
        // run. This way the foreground below does not race start-up work queued ahead of it.
        AtomicBoolean drained = new AtomicBoolean();
        SDKController.getInstance().dispatchToBackgroundThread(() -> drained.set(true), 0);
        waitFor(drained::get);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // On the foreground the real-time plugin checks the rules' hash and loads them.
        waitFor(() -> sdkPrefs.contains("rta") && rulesStored());
    }

    /**
     * The rules count as stored once the helper_messages database exists and holds an rta config.
     * A null database simply means not yet.
     */
    private static boolean rulesStored() {
        MessageDatabase database = (MessageDatabase) SDKController.getInstance().getDataManager().getDatabase("helper_messages");
        return database != null && database.getConfig("rta") != null;
    }

    @Test
    public void ruleFromServerShowsInAppMessageOncePerSession() {
        // The message starts later, so the test waits with peek, which leaves the intent in the
        // queue, and then takes it.
        IxtelinSDK.logAppEvent("search_trains_clicked", new Attributes().putAttribute("from", "NDLS"));
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent shown = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), shown.getComponent().getClassName());
        // The expired rule of the same event comes first by sequence but is out of its dates.
        assertEquals("offer-tatkal", shown.getStringExtra("config_id"));

        // The screen is built from the started intent. Its page content is read from the last
        // loadDataWithBaseURL call on the WebView.
        ActivityController<HtmlActivity> html = Robolectric.buildActivity(HtmlActivity.class, shown).setup();
        WebView page = html.get().findViewById(R.id.ixtelin_html_view);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Tatkal opens at 10:00"));
        html.get().findViewById(R.id.ixtelin_html_close).performClick();
        assertTrue(html.get().isFinishing());
        // The HTML screen is taken through to destroy before the same event is logged again.
        html.pause().stop().destroy();

        // Shown once in this session: the same event again shows nothing.
        IxtelinSDK.logAppEvent("search_trains_clicked", new Attributes());
        // The flag is set by a task queued from inside another background task, so the second
        // event's handling queued earlier has had its turn. Only then does a missing start prove
        // that nothing was shown.
        AtomicBoolean handled = new AtomicBoolean();
        SDKController.getInstance().dispatchToBackgroundThread(() ->
                SDKController.getInstance().dispatchToBackgroundThread(() -> handled.set(true), 0), 0);
        waitFor(handled::get);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void ruleFromServerShowsInLineMessageOnTheCurrentScreen() {
        ViewGroup content = main.get().findViewById(android.R.id.content);
        // The child count before the event marks where the bar is added, as the last child of the
        // content view.
        int before = content.getChildCount();
        IxtelinSDK.logAppEvent("pnr_checked", new Attributes());
        waitFor(() -> content.getChildCount() == before + 1);
        TextView bar = (TextView) content.getChildAt(before);
        assertEquals("Turn on PNR alerts to hear of chart preparation", bar.getText().toString());
        // Clicking the bar removes it and brings the count back.
        bar.performClick();
        waitFor(() -> content.getChildCount() == before);
    }

    @Test
    public void pushOfAConfiguredMessageShowsIt() {
        Bundle data = new Bundle();
        // Uses the same sender as PushSurveyTest's accepted messages.
        data.putString("from", "<gcm-sender-id>");
        data.putString("type", "IN_APP");
        // A push names the message itself: its rule's dates don't apply.
        data.putString("uuid", "offer-expired");
        // The service is created and given the message directly. The intent is then read from the
        // home screen's started activities.
        Robolectric.setupService(FCMListenerService.class).onMessageReceived(new RemoteMessage(data));
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent shown = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<HtmlActivity> html = Robolectric.buildActivity(HtmlActivity.class, shown).setup();
        WebView page = html.get().findViewById(R.id.ixtelin_html_view);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Summer sale"));
        html.pause().stop().destroy();
    }

    @Test
    public void loggedEventsReachTheServer() {
        IxtelinSDK.logAppEvent("booking_viewed", new Attributes().putAttribute("pnr", "4521837690"));
        // Events reach the server later, so the test polls until the pnr value appears. It then
        // checks the event name in a fresh response.
        waitFor(() -> serverEvents().contains("4521837690"));
        assertTrue(serverEvents().contains("\"name\":\"booking_viewed\""));
    }

    /**
     * Fetches the whole events response for app id bradevik-lite as UTF-8 text. Any failure
     * becomes an AssertionError, so the test fails with its cause.
     */
    private static String serverEvents() {
        try (InputStream in = new URL(ApiUrls.IXTELIN_BASE_URL + "/v1/sync/events?appId=bradevik-lite").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
