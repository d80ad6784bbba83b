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
        final JSONObject m1 = data.optJSONObject("mode1");
        Objects.requireNonNull(m1);
        firstMode = new Mode1(m1, travelClass);
        final JSONObject m2 = data.optJSONObject("mode2");
        Objects.requireNonNull(m2);
        secondMode = new Mode2(m2, travelClass);
        final JSONObject h = data.optJSONObject("hop");
        Objects.requireNonNull(h);
        hop = new Hop(h);
    }
}
