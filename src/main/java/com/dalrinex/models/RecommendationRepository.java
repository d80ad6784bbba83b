/*
 * Stores Recommendation rows, together with their detail and button children, through the DAO from
 * the shared ChatManager's DaoSession, and can delete every recommendation row.
 */
package com.dalrinex.models;

import android.content.Context;

import com.dalrinex.ChatManager;

import java.util.List;

public class RecommendationRepository {
    private static RecommendationDao getRecommendationDao(final Context context) {
        DaoSession session = ChatManager.getInstance(context).getDaoSession();
        return session.getRecommendationDao();
    }

    public static void insertOrUpdate(final Context context, Recommendation recommendation) {
        // Inserts within a transaction.
        getRecommendationDao(context).insertInTx(recommendation);
    }

    public static void insertOrUpdateAll(final Context context, List<Recommendation> recommendations)
    {
        for (Recommendation recommendation : recommendations)
        {
            // The parent row is inserted before its children.
            insertOrUpdate(context, recommendation);
            // getRecDetailList and getButtonList return a list that was already set if there is
            // one, so a recommendation built in memory stores the lists given to setRecDetailList
            // and setButtonList.
            for (RecDetail recDetail : recommendation.getRecDetailList())
            {
                RecommendationDetailRepository.insertOrUpdate(context, recDetail);
            }
            for (Button button : recommendation.getButtonList())
            {
                ButtonsRepository.insertOrUpdate(context, button);
            }
        }
    }

    public static void clearAllData(final Context context)
    {
        // Deletes only RECOMMENDATION rows, not RecDetail or Button rows.
        getRecommendationDao(context).deleteAll();
    }
}
