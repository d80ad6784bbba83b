// Stand-in for Huawei HMS's HuaweiIdAuthManager (not served). Every sign-in result is "cancelled"
// (HMS status 2012): there is no Huawei account here.
package com.huawei.hms.support.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public final class HuaweiIdAuthManager {
    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        return new Task<>(null, new ApiException(2012));
    }
}
