/*
 * Holds the state of the current session: the device, the app, the user's attributes and per-type
 * counts of saved events. initialize must run first. It reuses the device id from the controller's
 * string store, or creates and stores one, then builds DeviceInfo and AppInfo and reads the
 * process name. createSession starts a session with a random id and the current time.
 * onSessionStarted then saves the device info under that id and reloads the user attributes from
 * the data manager. createChunk builds the header of an outgoing chunk from the session and device
 * JSON, and it reads deviceInfo without a null check.
 */
package com.ixtelin.androidsdk.core.session;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.ixtelin.androidsdk.core.Attributes;
import com.ixtelin.androidsdk.core.Constants;
import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.models.AppInfo;
import com.ixtelin.androidsdk.core.models.DeviceInfo;
import com.ixtelin.androidsdk.core.models.EventChunk;
import com.ixtelin.androidsdk.core.models.SessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The current session and what it is about: the device, the app, the user's attributes and the
 * counts of the events saved in it.
 */
public class SessionManager {

    /**
     * Key of the device id in the controller's string store; initialize writes a new random id
     * under it only when reading it gives null.
     */
    private static final String DEVICE_ID_KEY = "device_uuid";

    private SessionInfo sessionInfo;
    private DeviceInfo deviceInfo;
    private AppInfo appInfo;
    private String processName;
    /**
     * Only set and read through its accessors; nothing in this class computes it.
     */
    private double totalBgTime;
    /**
     * Starts empty so updateUserAttributes and createChunk work before onSessionStarted, which
     * replaces this object and drops anything added to it earlier.
     */
    private JSONObject userAttributes = new JSONObject();
    /**
     * Per event type, how many events were saved in the current session; createSession empties it.
     */
    private final HashMap<String, Integer> eventCounts = new HashMap<>();

    public void initialize(Context context, JSONObject config) {
        SDKController controller = SDKController.getInstance();
        String deviceId = controller.getString(DEVICE_ID_KEY, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            controller.putString(DEVICE_ID_KEY, deviceId);
        }
        deviceInfo = new DeviceInfo(context, deviceId);
        appInfo = new AppInfo(context);
        processName = readProcessName(context);
    }

    /**
     * Scans the running processes for the entry whose pid is this process. It falls back to the
     * package name when there is no ActivityManager, the list is null or no entry matches.
     */
    private static String readProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /** A new session; the first one ever on this device is marked first. */
    public void createSession(Context context) {
        SDKController controller = SDKController.getInstance();
        // Only the presence of the marker counts, not its value: null means no session was ever
        // created. Writing "false" on the next line makes every later session non-first.
        boolean first = controller.getString(Constants.IS_FIRST_SESSION, null) == null;
        controller.putString(Constants.IS_FIRST_SESSION, "false");
        sessionInfo = new SessionInfo(UUID.randomUUID().toString(), System.currentTimeMillis(), first);
        // Counts belong to one session, so a new session starts from zero.
        eventCounts.clear();
    }

    public void onSessionStarted() {
        // Nothing to record before createSession has run.
        if (sessionInfo == null) {
            return;
        }
        SDKController controller = SDKController.getInstance();
        controller.getDataManager().saveDeviceInfo(sessionInfo.getSessionId(), deviceInfo);
        // Replaces the in-memory attributes with the stored ones for the new session.
        userAttributes = controller.getDataManager().getUserAttributes();
    }

    public void setServerTime(long tick, long serverTimeMillis) {
        if (sessionInfo != null) {
            sessionInfo.setServerTime(tick, serverTimeMillis);
        }
    }

    public String getSessionId() {
        // Callers always get a string: NO_SESSION_ID while no session exists.
        return sessionInfo == null ? Constants.NO_SESSION_ID : sessionInfo.getSessionId();
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public String getProcessName() {
        return processName;
    }

    public double getTotalBgTime() {
        return totalBgTime;
    }

    public void setTotalBgTime(double totalBgTime) {
        this.totalBgTime = totalBgTime;
    }

    public JSONObject getUserAttributes() {
        return userAttributes;
    }

    /**
     * A null map is ignored. Each entry overwrites any attribute with the same key, and a
     * JSONException skips only that entry.
     */
    public void updateUserAttributes(HashMap<String, String> attributes) {
        if (attributes == null) {
            return;
        }
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            try {
                userAttributes.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignore) {
            }
        }
    }

    public void updateUserAttributes(Attributes attributes) {
        updateUserAttributes(attributes.getMap());
    }

    public void markSessionAsFatal(boolean toMark) {
        if (sessionInfo != null) {
            sessionInfo.setFatal(toMark);
        }
    }

    public void onEventSaved(String eventType) {
        Integer count = eventCounts.get(eventType);
        // The first save of "click" stores 1; the third stores 3.
        eventCounts.put(eventType, count == null ? 1 : count + 1);
    }

    public void sendSession(String sessionId, int maxEvents) {
        SDKController.getInstance().getDataManager().sendSession(sessionId, maxEvents);
    }

    /** An empty chunk of the current session, or null when no session runs. */
    public EventChunk createChunk(boolean setDefaultUserId) {
        if (sessionInfo == null) {
            return null;
        }
        JSONObject device = deviceInfo.toJson();
        // Without a user-set id, the device id stands in for it. For example, with empty
        // attributes and setDefaultUserId true, the device JSON gets custom_user_id equal to the
        // device id; an existing custom_user_id attribute leaves the device JSON unchanged.
        if (setDefaultUserId && !userAttributes.has("custom_user_id")) {
            try {
                device.put("custom_user_id", deviceInfo.getDeviceId());
            } catch (JSONException ignore) {
            }
        }
        SDKController controller = SDKController.getInstance();
        // The controller supplies the chunk's running number for this session id.
        return new EventChunk(sessionInfo.getSessionId(), controller.getIncrementalNumberFor(sessionInfo.getSessionId()),
                sessionInfo.toJson(), device);
    }
}
