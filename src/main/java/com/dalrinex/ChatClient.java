package com.dalrinex;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrinex.models.Message;
import com.dalrinex.webservices.MessageDbService;

/**
 * Hands pushed messages to the open chat screen.
 */
public class ChatClient {
    /** Broadcast the chat screen listens to; extras "message" and "domain". */
    public static final String ACTION_NEW_MESSAGE = "niki-new-message";

    /**
     * Stores the message with the chat history and tells the open chat screen, which shows it in
     * the conversation of the domain.
     */
    public static void pushMessage(Message message, String domain) {
        Context context = ChatManager.getInstance(com.bradevik.lite.app.AppController.getInstance()).getContext();
        Intent store = new Intent(context, MessageDbService.class);
        store.putExtra("message", message);
        context.startService(store);
        Intent intent = new Intent(ACTION_NEW_MESSAGE);
        intent.putExtra("message", message);
        intent.putExtra("domain", domain);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
