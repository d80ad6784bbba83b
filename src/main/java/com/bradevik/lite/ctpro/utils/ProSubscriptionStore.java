/*
 * Writes the enum name of the subscription state into a private SharedPreferences file.
 * SubscriptionStateProvider reads the same file and key.
 */
package com.bradevik.lite.ctpro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradevik.lite.ctpro.model.SubscriptionState;

/** Keeps the last known pro subscription state on the device. */
public class ProSubscriptionStore {
    /**
     * These are package-private so that SubscriptionStateProvider uses the same names; changing
     * either name makes earlier saves unreadable.
     */
    static final String PREFS = "ProSubscription";
    static final String KEY_STATE = "state";

    private final SharedPreferences prefs;

    public ProSubscriptionStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveState(SubscriptionState state) {
        // apply writes in the background. state must be non-null, because name() is called on it.
        prefs.edit().putString(KEY_STATE, state.name()).apply();
    }
}
