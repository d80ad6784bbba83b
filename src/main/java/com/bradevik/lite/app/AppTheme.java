package com.bradevik.lite.app;

import com.bradevik.lite.R;

/** The look the screens take: their theme and how much larger than normal their text is (sp). */
public class AppTheme {
    public static int currentTheme = R.style.AppTheme_NoActionBar;
    public static int textSizeOffset = 0;
    /** The current language code; MainActivity.applyLanguage keeps AppData's in step. */
    public static String languageCode = "en";
}
