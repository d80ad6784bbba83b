package com.dalrinex.models;

import android.content.Context;

import com.dalrinex.ChatManager;

import java.util.List;

public class NotificationRepository {

    private static NotificationDao getNotificationDao(Context context) {
        return ChatManager.getInstance(context).getDaoSession().getNotificationDao();
    }

    /**
     * The id is the arrival time, so a push received again with the same id replaces its row.
     */
    public static void insertOrUpdate(Context context, Notification notification) {
        getNotificationDao(context).insertOrReplace(notification);
    }

    /**
     * Newest first.
     */
    public static List<Notification> getAllNotifications(Context context) {
        return getNotificationDao(context).queryBuilder().orderDesc(NotificationDao.Properties.NotificationTime).build().list();
    }

    public static void deleteAllNotification(Context context) {
        getNotificationDao(context).deleteAll();
    }
}
