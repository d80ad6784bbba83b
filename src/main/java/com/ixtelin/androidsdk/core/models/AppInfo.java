/*
 * Describes the host app: package name, label and version name, read once from the PackageManager
 * and output by toJson.
 */
package com.ixtelin.androidsdk.core.models;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ixtelin.androidsdk.core.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host app: package, name and version.
 */
public class AppInfo {

    private final String bundleId;
    private final String appName;
    private String appVersion = "";

    public AppInfo(Context context) {
        bundleId = context.getPackageName();
        appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // If the package lookup fails, the version stays ""; a null versionName is omitted from
        // toJson, since put with null removes the key.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(bundleId, 0);
            appVersion = info.versionName;
        } catch (Exception ignore) {
        }
    }

    public String getAppVersion() {
        return appVersion;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.BUNDLE_ID, bundleId);
            json.put(Constants.APP_NAME, appName);
            json.put(Constants.VERSION, appVersion);
        } catch (JSONException ignore) {
        }
        return json;
    }
}
