/*
 * Handles the SDK's push messages and its push token. updateToken asks Firebase for the token
 * without blocking and passes it to the controller on success. handleMessage first logs an
 * apx_push_received event with the push's uuid and type, then branches on type. SURVEY starts
 * IxtelinActivity with the push's ui JSON, uuid and name. IN_APP and IN_LINE build an observation
 * that the controller dispatches on its background thread. Any other or missing type becomes a
 * system notification.
 */
package com.ixtelin.androidsdk.plugins.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtelin.androidsdk.core.Attributes;
import com.ixtelin.androidsdk.core.IxtelinSDK;
import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.ce.Constants;
import com.ixtelin.androidsdk.core.models.Observation;
import com.ixtelin.androidsdk.core.utils.Logger;
import com.ixtelin.androidsdk.plugins.survey.IxtelinActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Acts on the SDK's pushes by their "type": SURVEY opens the survey prompt, IN_APP / IN_LINE
 * show that configured message (by "uuid"), anything else is a notification ("title",
 * "message") that opens the app. Also hands the push token to the SDK.
 */
public class PushMessageHandler {

    private static final String TAG = "PushMessageHandler";
    /**
     * Serves as the channel id and, through hashCode, as the notification id, so each new
     * notification replaces the one before.
     */
    private static final String CHANNEL_ID = "ixtelin_push";

    /** Asks Firebase (the SDK's own app when there is one) for the token and gives it to the SDK. */
    public static void updateToken() {
        // Any failure, including the lack of any Firebase app, is only logged; no token is saved.
        try {
            FirebaseApp app;
            try {
                // Prefers the app named "VendorSDK"; getInstance(name) throws
                // IllegalStateException when no such app exists, which falls back to the default
                // app.
                app = FirebaseApp.getInstance("VendorSDK");
            } catch (IllegalStateException e) {
                app = FirebaseApp.getInstance();
            }
            // A failed token request calls no listener here.
            app.get(FirebaseMessaging.class).getToken().addOnSuccessListener(token ->
                    SDKController.getInstance().saveDeviceRegistrationToken(token));
        } catch (Exception e) {
            Logger.e(TAG, "Push token unavailable", e);
        }
    }

    public void handleMessage(RemoteMessage message, Context context) {
        // Keys absent from the push come back as null.
        Map<String, String> data = message.getData();
        String type = data.get("type");
        String uuid = data.get("uuid");
        Attributes attributes = new Attributes();
        attributes.putAttribute("id", uuid);
        attributes.putAttribute("type", type);
        // Logged before branching, so every push is recorded whatever its type.
        IxtelinSDK.logAppEvent("apx_push_received", attributes);

        // equals on the literal also handles a null type, which falls through to the notification
        // branch.
        if ("SURVEY".equals(type)) {
            Intent intent = new Intent(context, IxtelinActivity.class);
            // Needed because the context here need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("uiJson", data.get("ui"));
            intent.putExtra("uuid", uuid);
            intent.putExtra("name", data.get("name"));
            context.startActivity(intent);
        } else if ("IN_APP".equals(type) || "IN_LINE".equals(type)) {
            final SDKController controller = SDKController.getInstance();
            // The tick and time are taken now, on the calling thread; dispatch happens later.
            final Observation observation = new Observation(type, controller.getCurrentTick(), controller.getCurrentTime());
            JSONObject details = new JSONObject();
            try {
                details.put(Constants.UUID, uuid);
            } catch (JSONException ignore) {
            }
            observation.setIncidentSpecificDetails(details);
            // The event is dispatched on the controller's background thread, not the caller's.
            controller.dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    controller.dispatchEvent(observation);
                }
            }, 0);
        } else {
            showNotification(context, data.get("title"), data.get("message"));
        }
    }

    private void showNotification(Context context, String title, String text) {
        // With neither title nor text there is nothing to show.
        if (title == null && text == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from Android 8.0. Creating one that already exists with the same
        // values changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Null when the package has no launcher activity; the notification then has no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        if (launch != null) {
            // FLAG_IMMUTABLE is required on newer Android versions. FLAG_UPDATE_CURRENT reuses the
            // pending intent for request code 0 and refreshes its extras.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(CHANNEL_ID.hashCode(), builder.build());
    }
}
