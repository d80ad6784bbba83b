/*
 * Creates the notification channel when the platform needs one, builds a notification from the
 * bundle's "title" and "message" whose tap starts MainActivity in a new task, and posts it with an
 * id taken from the clock.
 */
package com.bradevik.lite.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.bradevik.lite.MainActivity;
import com.bradevik.lite.R;

/** Shows a push message of the app's own server ("title", "message") that opens the app. */
public class PushNotificationHelper {
    static final String CHANNEL_ID = "updates";

    public void showNotification(Context context, Bundle data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one that already exists only updates its
        // name and settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent; FLAG_IMMUTABLE is required on newer Android versions.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A missing title falls back to the app name.
        String title = data.getString("title");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title == null ? context.getString(R.string.app_name) : title)
                .setContentText(data.getString("message"))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // The remainder modulo Integer.MAX_VALUE fits in an int and is never negative, so each
        // message gets its own notification instead of replacing the last; two messages in the
        // same millisecond share an id.
        manager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), builder.build());
    }
}
