package com.bradevik.lite.views;

/** Flags of the running session that screens set and read. */
public class SessionState {
    /** A payment screen is open (set when the summary screen is ready). */
    public static boolean active;
    /** The one-click payment page was opened in this session. */
    public static boolean paymentPageOpened;
    /** Set when a screen of the app goes to the background. */
    public static boolean isInBackground = false;

    /** The rating screen was offered after a booking. */
    public static boolean ratingShown;
}
