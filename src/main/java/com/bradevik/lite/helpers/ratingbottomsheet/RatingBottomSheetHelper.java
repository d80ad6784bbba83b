/*
 * Builds the rating widget's uri data for the screen, looks up the texts for that data's widget
 * version, and shows the sheet. Each submitted rating is logged as a RateAppClicked event with the
 * screen, the joined issues and the comment. detailFor parses the remote config and overlays the
 * fields of the first configDetail entry keyed by the version onto the serialised defaults.
 */
package com.bradevik.lite.helpers.ratingbottomsheet;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bradevik.lite.app.AppController;
import com.bradevik.lite.app.AppRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrono.lib.common.ratingbottomsheet.ratingwidget.components.RatingWidgetBottomsheet;
import com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model.CTRatingWidgetUriData;
import com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model.RateWidgetDetail;

import java.util.Map;

/**
 * Asks the user to rate the app from the given screen with the rating sheet; the texts of the
 * sheet's version come from the remote config object "rateWidgetConfig" (RateWidgetConfig's form).
 */
public class RatingBottomSheetHelper {

    public static void show(Activity activity, String screen) {
        CTRatingWidgetUriData uriData = new CTRatingWidgetUriData(screen, "1.0.TRAINS.LAUNCH.NATIVE",
                false, false, true, 30, null, 3, false,
                com.jalrono.lib.common.ratingbottomsheet.ratingwidget.model.RateWidgetMode.NORMAL, null);
        // The version passed to detailFor is read back from the uri data just built, so the lookup
        // key follows whatever that data holds.
        RatingWidgetBottomsheet sheet = RatingWidgetBottomsheet.newInstance(uriData, detailFor(uriData.getRateWidgetVersion()));
        sheet.setListener((rating, issues, comment) -> {
            Bundle params = new Bundle();
            params.putString("screen", screen);
            params.putInt("rating", rating);
            // The issues are joined with commas into one string, and an empty list logs "".
            params.putString("issues", String.join(",", issues));
            params.putString("comment", comment);
            AppController.getInstance().logEvent("RateAppClicked", params, true);
        });
        // The cast needs a FragmentActivity; any other Activity throws ClassCastException here,
        // before anything is shown.
        sheet.show(((FragmentActivity) activity).getSupportFragmentManager(), RatingWidgetBottomsheet.TAG);
    }

    /**
     * The configured texts of the given sheet version over the defaults (fields the config leaves
     * out keep theirs); the defaults when the version has none.
     */
    static RateWidgetDetail detailFor(String version) {
        Gson gson = new Gson();
        RateWidgetDetail defaults = new RateWidgetDetail();
        String json = AppRemoteConfig.getInstance().getString("rateWidgetConfig");
        // A missing or empty config returns the defaults without any parsing.
        if (json == null || json.isEmpty()) {
            return defaults;
        }
        try {
            // The top level must be a JSON object; otherwise this throws, and as a
            // RuntimeException it ends in the catch with the defaults. A missing configDetail
            // array makes details null, so the loop runs zero times.
            JsonArray details = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("configDetail");
            for (int i = 0; details != null && i < details.size(); i++) {
                JsonObject entry = details.get(i).getAsJsonObject();
                // Only the first entry that holds the version is used; later entries with the same
                // key are never read.
                if (entry.has(version)) {
                    // Each configured key replaces the same key in the defaults' JSON tree as raw
                    // JSON. A value of the wrong type therefore fails inside fromJson, and the
                    // catch returns the defaults.
                    JsonObject merged = gson.toJsonTree(defaults).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> field : entry.getAsJsonObject(version).entrySet()) {
                        merged.add(field.getKey(), field.getValue());
                    }
                    return gson.fromJson(merged, RateWidgetDetail.class);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return defaults;
    }
}
