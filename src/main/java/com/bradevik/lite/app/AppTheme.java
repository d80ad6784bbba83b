package com.bradevik.lite.app;

/** The app's look: the language the screens are shown in. */
public class AppTheme {
    /** The current language code; MainActivity.applyLanguage keeps AppData's in step. */
    public static String languageCode = "en";
}
