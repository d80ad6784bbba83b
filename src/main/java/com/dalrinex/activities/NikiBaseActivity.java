/*
 * Base activity for the library screens that applies the library theme unless configured
 * otherwise, runs a shared idle timer and closes on a local broadcast. Each onCreate sets the
 * static sessionActive flag and starts the timer; each user interaction restarts it, and when it
 * fires the flag turns false. Every instance registers for the "close-nikichat" local broadcast,
 * so one broadcast finishes all open screens.
 */
package com.dalrinex.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;

import com.dalrinex.R;
import com.dalrinex.utils.Logger2;
import com.dalrinex.utils.AppConfig;

/**
 * <h1>Base Activity.</h1>
 * <p>This activity is parent activity extended by each activity.
 * It applies the library theme unless the parent theme is used, tracks user idle time
 * and finishes when the close broadcast is received.
 * </p>
 */
public class NikiBaseActivity extends AppCompatActivity {
    /**
     * Static, so a positive "niki-sdk-userIdleTime" read in any onCreate replaces the 90 000 ms
     * default for every activity afterwards.
     */
    private static long idleTimeoutMs = 90 * 1000; // milliseconds
    /**
     * Created with the no-argument constructor, so it runs callbacks on the looper of the thread
     * that first loads this class.
     */
    private static Handler idleHandler = new Handler() {
    };


    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Logger2.log("***********", "********RECEIVER*******");
                cancelIdleTimer();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Static and shared by all instances; when it fires after the idle timeout it only clears
     * sessionActive.
     */
    private static Runnable disconnectRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.log("***********", "*******DISCONNECT********");
            sessionActive = false;
        }
    };

    /**
     * Removing the pending runnable before posting keeps at most one disconnect scheduled, so the
     * countdown always restarts from the full timeout.
     */
    public void resetIdleTimer() {
        sessionActive = true;
        idleHandler.removeCallbacks(disconnectRunnable);
        idleHandler.postDelayed(disconnectRunnable, idleTimeoutMs);
    }

    public void cancelIdleTimer() {
        idleHandler.removeCallbacks(disconnectRunnable);
    }

    /**
     * <p>Called whenever there is any configuration change.</p>
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Static flag shared by every activity: set true on create and interaction, cleared by the
     * idle runnable and by onDestroy.
     */
    public static boolean sessionActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set right after super.onCreate and before subclasses call setContentView,
        // so their layouts inflate with it.
        if (!AppConfig.getInstance(this).getBoolean("niki-sdk-parent-theme")) {
            setTheme(R.style.LibraryTheme);
        }

        long userTimeIdle = AppConfig.getInstance(NikiBaseActivity.this).getLong("niki-sdk-userIdleTime");

        if (userTimeIdle > 0) {
            Logger2.log("***********", "********user Time*******" + userTimeIdle);
            idleTimeoutMs = userTimeIdle;
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver,
                new IntentFilter("close-nikichat"));

        sessionActive = true;

        Logger2.log("***********", "********ON CREATE*******");

        resetIdleTimer();

        Logger2.log("***********", "********ON CREATE*******" + sessionActive);

    }

    @Override
    protected void onDestroy() {

        try {

            // While the chat activity reports it has started, teardown is skipped, leaving the
            // timer running, the receiver registered and the session flag unchanged.
            if (!NikiChatBaseActivity.isStarted) {
                cancelIdleTimer();
                LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
                closeReceiver = null;
                sessionActive = false;
                Logger2.log("***********", "*************** onDestroy() inside");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.log("***********", "*************** onDestroy()");
        super.onDestroy();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Logger2.log("***********", "********ON START*******");

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Logger2.log("***********", "*************** User Interaction");
        // Every touch or key event restarts the idle countdown.
        resetIdleTimer();
    }
}
