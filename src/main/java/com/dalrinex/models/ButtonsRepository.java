/*
 * Static helpers over the DAOs held by the ChatManager's session. They store buttons one by one,
 * delete all buttons, and mark a message's expirable buttons as expired, either for one message or
 * for every message of a session.
 */
package com.dalrinex.models;

import android.content.Context;

import com.dalrinex.ChatManager;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class ButtonsRepository {

    public static void clearAllData(Context context) {
        getButtonsDao(context).deleteAll();
    }

    private static ButtonDao getButtonsDao(Context context) {
        return ChatManager.getInstance(context).getDaoSession().getButtonDao();
    }

    private static MessageDao getMessagesDaoDao(Context context) {
        return ChatManager.getInstance(context).getDaoSession().getMessageDao();
    }

    public static void insertOrUpdate(Context context, Button button) {
        getButtonsDao(context).insertOrReplace(button);
    }

    /**
     * Each button is written by its own insertOrReplace call; an empty list does nothing.
     */
    public static void insertOrUpdateAll(Context context, List<Button> messages) {
        for (Button message : messages) {
            insertOrUpdate(context, message);
        }
    }

    /**
     * Loads the message's buttons, sets isExpired on those marked expirable and rewrites each one,
     * leaving the others unchanged. Any exception is printed and swallowed, so buttons already
     * rewritten stay updated.
     */
    public static void updateButtons(Context context, String messageId) {
        try {
            for (Button button : getButtonsDao(context).queryBuilder().where(ButtonDao.Properties.MessageId.eq(messageId), new WhereCondition[0]).build().list()) {
                if (button.getIsExpirable()) {
                    button.setIsExpired(true);
                    insertOrUpdate(context, button);
                }
            }
        } catch(Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Looks up the messages with this session id and runs updateButtons on each one; errors are
     * printed and not passed back to the caller.
     */
    public static void updateButtonsAfterSession(Context context, String sessionId) {
        try {
            List<Message> messageList = getMessagesDaoDao(context).queryBuilder().where(MessageDao.Properties.SessionId.eq(sessionId), new WhereCondition[0]).build().list();
            if (messageList != null) {
                for (Message message : messageList) {
                    updateButtons(context, message.getMessageId());
                }
            }
        }
        catch(Exception ex) { ex.printStackTrace(); }
    }
}
