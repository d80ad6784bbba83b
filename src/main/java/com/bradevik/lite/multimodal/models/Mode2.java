package com.bradevik.lite.multimodal.models;

import org.json.JSONObject;

/** The second train of a train + train connection; read the same way as the first. */
public class Mode2 extends Mode1 {
    public Mode2(JSONObject data, String travelClass) {
        super(data, travelClass);
    }
}
