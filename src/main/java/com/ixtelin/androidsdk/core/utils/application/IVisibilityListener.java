package com.ixtelin.androidsdk.core.utils.application;

import android.content.Context;

/**
 * Told when the app comes to the foreground (its first started screen) and goes to the
 * background (its last stopped screen), with the time of the change.
 */
public interface IVisibilityListener {
    void onBecameForeground(Context context, long time);

    void onBecameBackground(Context context, long time);
}
