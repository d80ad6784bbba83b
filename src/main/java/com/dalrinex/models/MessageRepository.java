/*
 * Reads and writes chat messages through the MessageDao of the session held by ChatManager's
 * instance for the given context.
 */
package com.dalrinex.models;

import android.content.Context;

import com.dalrinex.ChatManager;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class MessageRepository {

    private static MessageDao getMessageDao(Context context) {
        return ChatManager.getInstance(context).getDaoSession().getMessageDao();
    }

    /**
     * An existing message id replaces that row.
     */
    public static void insertOrUpdate(Context context, Message message) {
        getMessageDao(context).insertOrReplace(message);
    }

    /**
     * Messages of one session, oldest first.
     */
    public static List<Message> getMessages(Context context, String sessionId) {
        // The empty WhereCondition array fills the method's varargs; rows are sorted by TIME_STAMP
        // ascending, and rows with equal timestamps come back in no set order.
        return getMessageDao(context).queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId), new WhereCondition[0])
                .orderAsc(MessageDao.Properties.TimeStamp).build().list();
    }
}
