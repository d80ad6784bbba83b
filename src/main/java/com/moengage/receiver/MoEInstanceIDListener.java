/*
 * Forwards each instance ID token refresh to MoEPushWorker by starting it with an MOE_REG_REFRESH
 * intent.
 */
package com.moengage.receiver;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.moengage.core.Logger;
import com.moengage.pushbase.push.MoEPushWorker;

public class MoEInstanceIDListener extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Logger.log("MoEInstanceIDListener inside onTokenRefresh");
        final Intent i = new Intent(this.getApplicationContext(), MoEPushWorker.class);
        // The intent carries no extras, so the action string alone marks the refresh request.
        i.setAction("MOE_REG_REFRESH");
        startService(i);
    }
}
