// Stand-in for MoEngage's MoEngageNotificationUtils (com.moengage.pushbase.push, not served).
// A payload is MoEngage's when it says so in "push_from".
package com.moengage.pushbase.push;

import android.os.Bundle;

public final class MoEngageNotificationUtils {
    private MoEngageNotificationUtils() {
    }

    public static boolean isFromMoEngagePlatform(Bundle extras) {
        return extras != null && "moengage".equals(extras.getString("push_from"));
    }
}
