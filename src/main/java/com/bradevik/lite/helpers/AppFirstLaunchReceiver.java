package com.bradevik.lite.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * After a login, uploads the user's analytics once: the login screens set an alarm that reaches
 * this receiver, which hands the upload to UploadUserAnalyticsWorker.
 */
public class AppFirstLaunchReceiver extends BroadcastReceiver {
    public static final String ACTION_UPLOAD = "com.bradevik.lite.action.UPLOAD_USER_ANALYTICS";
    /** How long after the login the upload runs. */
    static final long DELAY_MS = 60 * 1000L;

    /** Sets the alarm (again) for DELAY_MS from now. */
    public static void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AppFirstLaunchReceiver.class).setAction(ACTION_UPLOAD);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + DELAY_MS, pendingIntent);
    }

    public static void onUserLoggedIn(Context context) {
        schedule(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_UPLOAD.equals(intent.getAction())) {
            WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(UploadUserAnalyticsWorker.class).build());
        }
    }
}
