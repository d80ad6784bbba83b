/*
 * Opens the preferences on every getState call instead of caching them, so the next read sees a
 * state saved by ProSubscriptionStore. Both a missing value and an unknown value come back as
 * NONE.
 */
package com.bradevik.lite.ctpro.utils;

import android.content.Context;

import com.bradevik.lite.ctpro.model.SubscriptionState;

/** Reads the pro subscription state ProSubscriptionStore kept; NONE when there is none. */
public class SubscriptionStateProvider {
    private final Context context;

    public SubscriptionStateProvider(Context context) {
        this.context = context;
    }

    public SubscriptionState getState() {
        String state = context.getSharedPreferences(ProSubscriptionStore.PREFS, Context.MODE_PRIVATE)
                .getString(ProSubscriptionStore.KEY_STATE, SubscriptionState.NONE.name());
        try {
            // A stored name that matches no constant makes valueOf throw IllegalArgumentException,
            // which is caught and turned into NONE.
            return SubscriptionState.valueOf(state);
        } catch (IllegalArgumentException e) {
            return SubscriptionState.NONE;
        }
    }
}
