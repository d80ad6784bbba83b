// Stand-in for MoEngage's PushHandler (com.moengage.push, not served by any registry).
package com.moengage.push;

import android.content.Context;
import android.os.Bundle;

public interface PushHandler {
    void handlePushPayload(Context context, Bundle payload);
}
