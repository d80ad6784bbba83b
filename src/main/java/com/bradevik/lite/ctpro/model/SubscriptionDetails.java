/*
 * Immutable holder of one SubscriptionState, set in the constructor and read with getState.
 */
package com.bradevik.lite.ctpro.model;

/** The user's pro subscription. */
public class SubscriptionDetails {
    private final SubscriptionState state;

    public SubscriptionDetails(SubscriptionState state) {
        this.state = state;
    }

    public SubscriptionState getState() {
        return state;
    }
}
