/*
 * Inserts single RecDetail rows and deletes all of them, using the DAO from the shared
 * ChatManager's DaoSession.
 */
package com.dalrinex.models;

import android.content.Context;

import com.dalrinex.ChatManager;

public class RecommendationDetailRepository {
    private static RecDetailDao getDetailsDao(final Context context) {
        DaoSession session = ChatManager.getInstance(context).getDaoSession();
        return session.getRecDetailDao();
    }

    public static void insertOrUpdate(final Context context, RecDetail recDetail) {
        // Inserts within a transaction.
        getDetailsDao(context).insertInTx(recDetail);
    }

    public static void clearAllData(final Context context)
    {
        getDetailsDao(context).deleteAll();
    }
}
