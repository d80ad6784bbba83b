package com.bradevik.lite.views;

/** State of the user's session in the app process. */
public class SessionState {
    /** Set when a screen of the app goes to the background. */
    public static boolean isInBackground = false;
}
