/*
 * Reads one free-cancellation flag from an availability JSON object and carries it between screens
 * as a Parcelable.
 */
package com.bradevik.lite.trainbooking.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Whether free cancellation applies to one day's availability of a class (the availability
 * object's isFreeCancellationApplicable; false when absent).
 */
public class FreeCancellationDetails implements Parcelable {
    public boolean applicable;

    public FreeCancellationDetails(JSONObject data) {
        // The JSON object must not be null. A missing key gives false.
        applicable = data.optBoolean("isFreeCancellationApplicable", false);
    }

    protected FreeCancellationDetails(Parcel in) {
        // The boolean goes through the Parcel as an int: 1 for true, 0 for false. Any non-zero
        // value reads back as true.
        applicable = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(applicable ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<FreeCancellationDetails> CREATOR = new Creator<FreeCancellationDetails>() {
        @Override
        public FreeCancellationDetails createFromParcel(Parcel in) {
            return new FreeCancellationDetails(in);
        }

        @Override
        public FreeCancellationDetails[] newArray(int size) {
            return new FreeCancellationDetails[size];
        }
    };
}
