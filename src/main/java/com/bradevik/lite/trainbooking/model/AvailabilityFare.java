package com.bradevik.lite.trainbooking.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The fare rules of a train class as the ticket summary reads them: the child age band. */
public class AvailabilityFare implements Parcelable {
    /** Passengers of these ages are children (a berth of their own is optional). */
    public int childMinAge = 5, childMaxAge = 11;

    public AvailabilityFare() {
    }

    protected AvailabilityFare(Parcel in) {
        childMinAge = in.readInt();
        childMaxAge = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(childMinAge);
        dest.writeInt(childMaxAge);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AvailabilityFare> CREATOR = new Creator<AvailabilityFare>() {
        @Override
        public AvailabilityFare createFromParcel(Parcel in) {
            return new AvailabilityFare(in);
        }

        @Override
        public AvailabilityFare[] newArray(int size) {
            return new AvailabilityFare[size];
        }
    };
}
