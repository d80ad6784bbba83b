package com.ixtelin.androidsdk.plugins.realtimeui;

import org.json.JSONObject;

/**
 * A full-screen HTML message: its page (inline "html" or a "url"), the delay before it shows and
 * how long it stays (-1: until closed).
 */
public class InAppMessage {

    private String id;
    private String name;
    private String html;
    private String url;
    private long delay;
    private long duration = -1L;

    /** False when the ui has neither html nor url. */
    public boolean parse(JSONObject ui, String id, String name) {
        this.id = id;
        this.name = name;
        html = ui.optString("html", null);
        url = ui.optString("url", null);
        delay = ui.optLong("delay", 0);
        return html != null || url != null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHtml() {
        return html;
    }

    public String getUrl() {
        return url;
    }

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
