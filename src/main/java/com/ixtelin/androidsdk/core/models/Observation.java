package com.ixtelin.androidsdk.core.models;

import org.json.JSONObject;

/**
 * Something the SDK observed (an error, a message to show, ...): its type is the incident type,
 * its data the incident's details.
 */
public class Observation extends BaseIxtelinEvent {

    private final double timeStamp;
    private JSONObject details = new JSONObject();

    public Observation(String incidentType, long tick, double timeStamp) {
        super(incidentType, tick);
        this.timeStamp = timeStamp;
    }

    public void setIncidentSpecificDetails(JSONObject details) {
        this.details = details == null ? new JSONObject() : details;
    }

    public double getTimeStamp() {
        return timeStamp;
    }

    @Override
    public JSONObject getJSONData() {
        return details;
    }
}
