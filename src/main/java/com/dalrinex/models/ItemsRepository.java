/*
 * Saves a list of items in one transaction through the ItemDao of the session held by
 * ChatManager's instance; an item whose id matches an existing row replaces that row.
 */
package com.dalrinex.models;

import android.content.Context;

import com.dalrinex.ChatManager;

import java.util.List;

public class ItemsRepository {

    private static ItemDao getItemDao(Context context) {
        return ChatManager.getInstance(context).getDaoSession().getItemDao();
    }

    public static void insertOrUpdateAll(Context context, List<Item> items) {
        getItemDao(context).insertOrReplaceInTx(items);
    }
}
