/*
 * Holds the fare breakdown for a class: total, deductions, display fares, net fare, header and
 * detailed fare info. Display fares and fare info each have an override field, and their getters
 * prefer the override when it is non-null. fromJsonObject builds an instance by passing an
 * org.json object's string form to a Gson instance and casting the result. toJsonObject writes
 * part of the state back out with org.json.
 */
package com.jalrono.ct.commons.feature.runningstatus.model;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class TrainCharges implements Serializable {
    private DisplayFare totalFare;
    private List<DisplayFare> deductions;
    private List<DisplayFare> displayFares;

    /**
     * Written only through setUpdatedDisplayFares. Once non-null, getDisplayFares returns it and
     * the list from setDisplayFares is hidden.
     */
    private List<DisplayFare> updatedDisplayFares;
    private DisplayFare netFareAfterDeductions;
    @SerializedName("displayHeader")
    private DisplayHeader displayHeader;
    private TrainFareInfo fareInfo;

    @Deprecated
    private TrainFareInfo updatedTrainFareInfo;

    public static TrainCharges fromJsonObject(JSONObject jsonObject) {
        return (TrainCharges) new Gson().n(jsonObject.toString(), TrainCharges.class);
    }

    public List<DisplayFare> getDeductions() {
        return deductions;
    }

    public List<DisplayFare> getDisplayFares() {
        if (updatedDisplayFares != null) {
            return updatedDisplayFares;
        }
        return displayFares;
    }

    public DisplayHeader getDisplayHeader() {
        return displayHeader;
    }

    /**
     * Same precedence as getDisplayFares: updatedTrainFareInfo wins whenever it is non-null.
     */
    public TrainFareInfo getFareInfo() {
        if (updatedTrainFareInfo != null) {
            return updatedTrainFareInfo;
        }
        return fareInfo;
    }

    public DisplayFare getNetFareAfterDeductions() {
        return netFareAfterDeductions;
    }

    public DisplayFare getTotalFare() {
        return totalFare;
    }

    public void setDeductions(List<DisplayFare> deductions) {
        this.deductions = deductions;
    }

    public void setDisplayFares(List<DisplayFare> displayFares) {
        this.displayFares = displayFares;
    }

    public void setDisplayHeader(DisplayHeader displayHeader) {
        this.displayHeader = displayHeader;
    }

    public void setFareInfo(TrainFareInfo fareInfo) {
        this.fareInfo = fareInfo;
    }

    public void setNetFareAfterDeductions(DisplayFare netFareAfterDeductions) {
        this.netFareAfterDeductions = netFareAfterDeductions;
    }

    public void setTotalFare(DisplayFare totalFare) {
        this.totalFare = totalFare;
    }

    public void setUpdatedDisplayFares(List<DisplayFare> updatedDisplayFares) {
        this.updatedDisplayFares = updatedDisplayFares;
    }

    @Deprecated
    public void setUpdatedTrainFareInfo(TrainFareInfo trainFareInfo) {
        this.updatedTrainFareInfo = trainFareInfo;
    }

    /**
     * Reads displayFares, fareInfo and totalFare from the fields themselves, not through the
     * getters, so the output holds the base values. Deductions, header and net fare are not
     * written.
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject responseJson = new JSONObject();
            JSONArray displayFareJsonArray = new JSONArray();
            // When the list is null the displayFares key is left out entirely, but an empty list
            // is written as an empty array.
            if (displayFares != null) {
                for (int i = 0; i < displayFares.size(); i++) {
                    displayFareJsonArray.put(displayFares.get(i).toJsonObject());
                }
                responseJson.put("displayFares", displayFareJsonArray);
            }
            if (fareInfo != null) {
                responseJson.put("fareInfo", fareInfo.toJsonObject());
            }
            if (totalFare != null) {
                responseJson.put("totalFare", totalFare.toJsonObject());
            }
            return responseJson;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
