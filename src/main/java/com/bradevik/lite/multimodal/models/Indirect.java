/*
 * Describes an indirect route at a given index: a first leg, a second leg and the hop between
 * them, each built from its own child JSON object.
 */
package com.bradevik.lite.multimodal.models;

import java.util.Objects;

import org.json.JSONObject;

public class Indirect {

    private int index;
    private Mode1 firstMode;
    private Mode2 secondMode;
    private Hop hop;

    public Indirect() {}

    public Hop getHop() {
        return hop;
    }

    public int getIndex() {
        return index;
    }

    public Mode1 getFirstMode() {
        return firstMode;
    }

    public Mode2 getSecondMode() {
        return secondMode;
    }

    public Indirect(JSONObject data, String travelClass, int index) {
        this.index = index;
        // mode1, mode2 and hop must each be JSON objects. Otherwise requireNonNull throws
        // NullPointerException and construction stops at that key.
        final JSONObject firstModeJson = data.optJSONObject("mode1");
        Objects.requireNonNull(firstModeJson);
        firstMode = new Mode1(firstModeJson, travelClass);
        final JSONObject secondModeJson = data.optJSONObject("mode2");
        Objects.requireNonNull(secondModeJson);
        secondMode = new Mode2(secondModeJson, travelClass);
        final JSONObject hopJson = data.optJSONObject("hop");
        Objects.requireNonNull(hopJson);
        hop = new Hop(hopJson);
    }
}
