package com.ixtelin.androidsdk.plugins.survey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A survey as pushed or configured: the optional yes/no prompt ("dialog"), its questions (text and
 * options) and the thank-you text.
 */
public class SurveyConfig {

    private final String id;
    private final String name;
    private final JSONObject ui;

    public SurveyConfig(String uiJson, String uuid, String name) throws JSONException {
        this.ui = new JSONObject(uiJson == null ? "{}" : uiJson);
        this.id = uuid;
        this.name = name;
    }

    public JSONObject getDialogConfig() {
        return ui.optJSONObject("dialog");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public JSONArray getQuestions() {
        JSONArray questions = ui.optJSONArray("questions");
        return questions == null ? new JSONArray() : questions;
    }

    public String getThanksText() {
        return ui.optString("thanks", null);
    }
}
