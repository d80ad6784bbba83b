package com.bradevik.lite.ctpro.model;

/** The state of the user's pro subscription. */
public enum SubscriptionState {
    ACTIVE, RESUBSCRIBED, EXPIRED, NONE
}
