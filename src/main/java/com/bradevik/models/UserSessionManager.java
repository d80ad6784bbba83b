package com.bradevik.models;

import com.bradevik.lite.app.ApiUrls;
import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppRemoteConfig;
import com.bradevik.lite.helpers.DeviceUtils;

/** What the current session may use: bus booking through the web page and its address. */
public class UserSessionManager {
    private static UserSessionManager instance;

    public static synchronized UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager();
        }
        return instance;
    }

    /** Bus booking is switched on by the remote config key "busEnabled". */
    public boolean isBusEnabled() {
        return AppRemoteConfig.getInstance().getBoolean("busEnabled");
    }

    public String getBusUrl() {
        return ApiUrls.BASE_URL + "/bus";
    }

    /** The session's query parameters for the bus page: device and auth token. */
    public String getBusParams() {
        return "deviceId=" + DeviceUtils.getDeviceId(AppController.getInstance())
                + "&authToken=" + DeviceUtils.getAuthKey(AppController.getInstance());
    }
}
