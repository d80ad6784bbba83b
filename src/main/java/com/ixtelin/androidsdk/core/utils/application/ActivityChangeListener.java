package com.ixtelin.androidsdk.core.utils.application;

import android.app.Activity;

/**
 * Told when a screen of the app comes to the front and when it leaves it.
 */
public interface ActivityChangeListener {
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
