package com.dalrinex.utils;

import android.util.Log;

/** Debug log of the Niki SDK. */
public class Logger2 {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
