package com.bradevik.lite.views;

/** What happened in this run of the app. */
public class SessionState {
    /** The rating screen was offered after a booking. */
    public static boolean ratingShown;
}
