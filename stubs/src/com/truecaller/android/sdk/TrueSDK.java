// Stand-in for the Truecaller SDK's TrueSDK (com.truecaller.android.sdk, not served by any registry).
// No Truecaller app is installed here, so the SDK is never usable and a profile request reports
// "Truecaller not installed": the app falls back to its own login screens.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

public class TrueSDK {
    private static TrueSDK instance;
    private final TrueSdkScope scope;

    private TrueSDK(TrueSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TrueSdkScope scope) {
        instance = new TrueSDK(scope);
    }

    public static TrueSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("TrueSDK.init was not called");
        }
        return instance;
    }

    public void setLocale(Locale locale) {
    }

    public boolean isUsable() {
        return false;
    }

    public void getUserProfile(Activity activity) {
        scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_TC_NOT_INSTALLED));
    }

    public boolean onActivityResultObtained(Activity activity, int resultCode, Intent data) {
        scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_TC_NOT_INSTALLED));
        return false;
    }
}
