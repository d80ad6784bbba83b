package com.ixtelin.androidsdk.plugins.realtimeui;

import org.json.JSONObject;

/**
 * A message shown inside the current screen: its text, how it shows ("display_type"), the screen
 * it belongs to and how long it stays (-1: until tapped).
 */
public class InLineMessage {

    private String id;
    private String name;
    private String displayType;
    private String text;
    private String activity;
    private long duration = -1L;
    private boolean walkthrough;

    /** False when the ui has no text. */
    public boolean parse(JSONObject ui, String id, String name) {
        this.id = id;
        this.name = name;
        displayType = ui.optString("display_type");
        text = ui.optString("text", null);
        activity = ui.optString("activity", null);
        return text != null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getText() {
        return text;
    }

    public String getActivity() {
        return activity;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void markAsWalkthrough() {
        walkthrough = true;
    }

    public boolean isWalkthrough() {
        return walkthrough;
    }
}
