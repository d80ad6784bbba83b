/*
 * Serializable fare display item holding text, colors, label, value and sub text, plus a breakup
 * list of the same type, so a fare can nest child items to any depth. Getters return fields as
 * stored, except getTextColor, which supplies a default. toJsonObject converts the whole tree to
 * an org.json object through Gson.
 */
package com.jalrono.ct.commons.feature.runningstatus.model;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class for display fare of train
 */

@Keep
public class DisplayFare implements Serializable {

    @Expose
    private String text;

    @Expose
    private String textColor;

    @Expose
    private String labelText;

    @Expose
    private List<DisplayFare> breakup;

    @Expose
    private String value;

    @Expose
    private String subText;

    @Expose
    String labelTextColor;

    @Expose
    String labelColor;

    private boolean waivedFare;

    public List<DisplayFare> getBreakup() {
        return breakup;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getLabelTextColor() {
        return labelTextColor;
    }

    public String getOriginalTextColor() {
        return textColor;
    }

    public String getSubText() {
        return subText;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        // Falls back to a fixed color string when none was set; getOriginalTextColor returns the
        // raw value, including null.
        return textColor == null ? "#DE000000" : textColor;
    }

    public String getValue() {
        return value;
    }

    public boolean isWaivedFare() {
        return waivedFare;
    }

    /**
     * Stores into the field breakup, and that field name, not this setter's name, becomes the JSON
     * key.
     */
    public void setBreakUp(List<DisplayFare> breakUp) {
        this.breakup = breakUp;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public void setLabelTextColor(String labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setWaivedFare(boolean waivedFare) {
        this.waivedFare = waivedFare;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObj = null;
        try {
            // Gson writes the fields to a string, and JSONObject parses it back; under Gson's
            // default settings null fields are left out. On a JSONException the trace is printed
            // and null is returned, so callers must handle null.
            jsonObj = new JSONObject(new Gson().toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
}
