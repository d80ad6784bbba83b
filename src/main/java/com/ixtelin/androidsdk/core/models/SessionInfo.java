/*
 * Holds one session's launch data and timing and writes it as the session object attached to
 * chunks of the live session. Id, launch time and first-session flag are fixed at construction.
 * Launch type defaults to normal, the numeric fields default to 0, and fatal defaults to false
 * until their setters run.
 */
package com.ixtelin.androidsdk.core.models;

import com.ixtelin.androidsdk.core.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One session: id, when and how it was launched, background time before it and the server time
 * seen at its start.
 */
public class SessionInfo {

    private final String sessionId;
    private final long launchTime;
    private final boolean firstSession;
    private String launchType = Constants.NORMAL;
    private double backgroundTime;
    private long startTime;
    private long serverTimeMillis;
    private long serverTimeTick;
    private boolean fatal;

    public SessionInfo(String sessionId, long launchTime, boolean firstSession) {
        this.sessionId = sessionId;
        this.launchTime = launchTime;
        this.firstSession = firstSession;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public boolean isFirstSession() {
        return firstSession;
    }

    public void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    public void setBackgroundTime(double backgroundTime) {
        this.backgroundTime = backgroundTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * The tick and the server time are stored together as one pair, so the server time is tied to
     * the tick at which it was seen.
     */
    public void setServerTime(long tick, long serverTimeMillis) {
        this.serverTimeTick = tick;
        this.serverTimeMillis = serverTimeMillis;
    }

    public void setFatal(boolean fatal) {
        this.fatal = fatal;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(Constants.SESSION_ID, sessionId);
            json.put(Constants.LAUNCH_TIME, launchTime);
            json.put(Constants.LAUNCH_TYPE, launchType);
            json.put(Constants.IS_FIRST_SESSION, firstSession);
            json.put("background_time", backgroundTime);
            json.put(Constants.SDK_START_TIME, startTime);
            // Stays 0 when setServerTime was never called; the same holds for server_time_tick,
            // background_time and the start time.
            json.put("server_time", serverTimeMillis);
            json.put("server_time_tick", serverTimeTick);
            json.put(Constants.IS_FATAL, fatal);
        } catch (JSONException ignore) {
        }
        return json;
    }
}
