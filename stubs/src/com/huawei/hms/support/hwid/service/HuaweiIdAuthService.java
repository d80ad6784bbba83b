// Stand-in for Huawei HMS's HuaweiIdAuthService (not served). There are no HMS core services here:
// sign-out and revoking finish at once, and the sign-in screen answers "cancelled".
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;

public class HuaweiIdAuthService {
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }

    public Task<Void> cancelAuthorization() {
        return new Task<>(null, null);
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }
}
