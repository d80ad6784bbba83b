// Stand-in for MoEngage's PushPayloadHelper (com.moe.pushlibrary, not served by any registry).
// MoEngage reads its campaign fields from the payload here; this build has no MoEngage account,
// so the payload is only logged.
package com.moe.pushlibrary.utils;

import android.os.Bundle;

import com.moengage.core.Logger;

public class PushPayloadHelper {
    public static void processPayload(Bundle payload) {
        Logger.log("PushPayloadHelper: " + payload.keySet());
    }
}
