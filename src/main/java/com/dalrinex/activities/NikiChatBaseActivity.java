/*
 * Builds the chat list from three sources, in order. First come the stored messages of the session
 * named by "session_id". Next comes the "notification" text carried by the launching intent, if it
 * is not already shown. Last come messages broadcast by ChatClient while the activity lives, which
 * a local receiver feeds into the same adapter. The static flags follow the lifecycle: isStarted
 * from create to destroy, isVisible from resume to pause.
 */
package com.dalrinex.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrinex.ChatClient;
import com.dalrinex.R;
import com.dalrinex.models.Message;
import com.dalrinex.models.MessageRepository;
import com.dalrinex.utils.AppConfig;
import com.dalrinex.webservices.DomainUpdaterService;
import com.dalrinex.widgets.NikiCustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Niki chat screen: the messages of the current session, oldest first, and the messages
 * pushed while it is open. isStarted and isVisible tell the push handlers whether it is open and
 * in front.
 */
public class NikiChatBaseActivity extends NikiBaseActivity {
    /**
     * Static, so they reflect the latest lifecycle change of any instance rather than of one
     * particular screen object.
     */
    public static boolean isStarted;
    public static boolean isVisible;

    private ArrayAdapter<String> messagesAdapter;

    /**
     * LocalBroadcastManager delivers on the main thread, so the receiver can touch the adapter
     * directly.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = (Message) intent.getSerializableExtra("message");
            // A broadcast with no message, or with a message that has no text, adds nothing.
            if (message != null && message.getMessage() != null) {
                messagesAdapter.add(message.getMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStarted = true;
        // The domain updater starts only for a logged-in SDK user; the flag comes from AppConfig,
        // not from the intent.
        if (AppConfig.getInstance(this).getBoolean("is-niki-sdk-user-logged-in")) {
            DomainUpdaterService.start(this);
        }
        setContentView(R.layout.niki_activity_chat);
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        ((NikiCustomTextView) findViewById(R.id.niki_title)).setText(getString(R.string.niki_chat_title));
        toolbar.setNavigationIcon(R.drawable.ic_niki_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Backed by a growable ArrayList because add appends to it. Each string is shown in
        // chatMessageText inside a niki_chat_message row.
        messagesAdapter = new ArrayAdapter<>(this, R.layout.niki_chat_message, R.id.chatMessageText, new ArrayList<String>());
        ((ListView) findViewById(R.id.chatMessagesList)).setAdapter(messagesAdapter);
        String sessionId = AppConfig.getInstance(this).getString("session_id");
        // With no stored session id, history is skipped and the list starts empty apart from any
        // notification.
        if (sessionId != null) {
            List<Message> messages = MessageRepository.getMessages(this, sessionId);
            for (Message message : messages) {
                messagesAdapter.add(message.getMessage());
            }
        }
        String notification = getIntent().getStringExtra("notification");
        // getPosition compares with equals, so a notification whose text already came with the
        // stored session messages is not shown twice. A different text is appended after the
        // history.
        if (notification != null && messagesAdapter.getPosition(notification) < 0) {
            messagesAdapter.add(notification);
        }
        // Registered last, after the adapter exists, so onReceive never runs against a null
        // adapter.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(ChatClient.ACTION_NEW_MESSAGE));
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the flag is already false while the activity moves to
        // the background.
        isVisible = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isStarted = false;
        // Pairs with the registration in onCreate. It stops the destroyed activity from receiving
        // further messages and from being held by LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }
}
