/*
 * Carries one picker entry between screens as a Parcelable. Only type, value and key go into the
 * parcel. displayName is set from value in both constructors, so it still equals value after a
 * round trip.
 */
package com.bradevik.lite.multimodal.models;

import android.os.Parcel;
import android.os.Parcelable;

/** One entry of the station/city pickers: its type ("stationName", "cityName"), shown value and key. */
public class StationCityListItem implements Parcelable {
    public final String type;
    public final String value;
    public final String key;
    /** The row's text in the station list ("New Delhi NDLS"): the value. */
    public final String displayName;

    /**
     * displayName copies value, so an item with value "New Delhi NDLS" shows exactly that text in
     * the list.
     */
    public StationCityListItem(String type, String value, String key) {
        this.type = type;
        this.value = value;
        this.key = key;
        this.displayName = value;
    }

    /**
     * Reads type, value and key in the order writeToParcel writes them. Changing the order in one
     * place but not the other would swap fields.
     */
    protected StationCityListItem(Parcel in) {
        type = in.readString();
        value = in.readString();
        key = in.readString();
        displayName = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        // The parcel holds only strings and no file descriptors, so this returns 0.
        return 0;
    }

    public static final Creator<StationCityListItem> CREATOR = new Creator<StationCityListItem>() {
        @Override
        public StationCityListItem createFromParcel(Parcel in) {
            return new StationCityListItem(in);
        }

        @Override
        public StationCityListItem[] newArray(int size) {
            return new StationCityListItem[size];
        }
    };
}
