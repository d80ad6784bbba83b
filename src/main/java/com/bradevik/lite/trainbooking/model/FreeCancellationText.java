/*
 * Reads the optional free-cancellation text block of a train's availability answer and carries it
 * between screens as a Parcelable.
 */
package com.bradevik.lite.trainbooking.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The free-cancellation text of a train's availability answer (its freeCancellationText object:
 * enabled, text); not enabled when absent.
 */
public class FreeCancellationText implements Parcelable {
    public boolean enabled;
    public String text;

    public FreeCancellationText(JSONObject train) {
        JSONObject fcf = train.optJSONObject("freeCancellationText");
        // enabled is true only when the block exists and its own enabled value is true. A missing
        // block or key gives false.
        enabled = fcf != null && fcf.optBoolean("enabled", false);
        // From JSON, text is never null: a missing block or key gives "".
        text = fcf == null ? "" : fcf.optString("text", "");
    }

    protected FreeCancellationText(Parcel in) {
        // Fields are read in the same order writeToParcel writes them, enabled and then text. A
        // new field has to be added at the same position on both sides.
        enabled = in.readInt() != 0;
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FreeCancellationText> CREATOR = new Creator<FreeCancellationText>() {
        @Override
        public FreeCancellationText createFromParcel(Parcel in) {
            return new FreeCancellationText(in);
        }

        @Override
        public FreeCancellationText[] newArray(int size) {
            return new FreeCancellationText[size];
        }
    };
}
