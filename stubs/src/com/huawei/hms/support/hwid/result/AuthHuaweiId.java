// Stand-in for Huawei HMS's AuthHuaweiId (not served): a signed-in Huawei account.
package com.huawei.hms.support.hwid.result;

import org.json.JSONObject;

public class AuthHuaweiId {
    public JSONObject toJsonObject() {
        return new JSONObject();
    }
}
