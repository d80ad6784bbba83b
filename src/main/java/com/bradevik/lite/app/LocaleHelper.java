/*
 * Returns a copy of a context whose resources resolve in the language chosen in AppData, so
 * screens that wrap their base context show localized strings.
 */
package com.bradevik.lite.app;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Applies the app's chosen language (AppData.language) to a screen's base context. */
public class LocaleHelper {

    public static Context applyLocale(Context base) {
        Locale locale = new Locale(AppData.language == null ? "en" : AppData.language);
        // The base configuration is copied, so the original context's locale stays unchanged.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    public static Context wrapContext(Context base) {
        return applyLocale(base);
    }
}
