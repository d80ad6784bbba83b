// Stand-in for Huawei HMS's HuaweiIdAuthParamsHelper (not served).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setEmail() {
        return this;
    }

    /**
     * Returns blank params, dropping the requested id token and email, unlike HMS.
     */
    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams();
    }
}
