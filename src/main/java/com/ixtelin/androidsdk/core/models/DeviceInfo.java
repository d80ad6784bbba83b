/*
 * Describes the device for chunks and session records. Screen size and density are captured once
 * at construction; model and OS version are read from Build each time toJson runs. The push token
 * can be set later.
 */
package com.ixtelin.androidsdk.core.models;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ixtelin.androidsdk.core.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device: the SDK's id for it, model, OS, screen and push token.
 */
public class DeviceInfo {

    private final String deviceId;
    private final int widthPx;
    private final int heightPx;
    private final int dpi;
    private String pushToken;

    public DeviceInfo(Context context, String deviceId) {
        this.deviceId = deviceId;
        // Captured once; a later rotation or display change is not reflected in widthPx and
        // heightPx.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        widthPx = metrics.widthPixels;
        heightPx = metrics.heightPixels;
        dpi = metrics.densityDpi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.DEVICE_UUID, deviceId);
            json.put(Constants.HARDWARE_MODEL, Build.MODEL);
            json.put(Constants.OS_VERSION, Build.VERSION.RELEASE);
            json.put(Constants.PLATFORM, Constants.ANDROID);
            json.put(Constants.WIDTH_PX, widthPx);
            json.put(Constants.HEIGHT_PX, heightPx);
            json.put(Constants.DPI, dpi);
            // Until setPushToken is called with a value, the token is null and the key is absent,
            // because JSONObject.put with null removes it.
            json.put(Constants.DEVICE_TOKEN, pushToken);
        } catch (JSONException ignore) {
        }
        return json;
    }
}
