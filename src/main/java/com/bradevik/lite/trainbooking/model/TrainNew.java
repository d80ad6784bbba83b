package com.bradevik.lite.trainbooking.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The train picked on the results screen, as the payment screens read it. */
public class TrainNew implements Parcelable {
    public String trainNumber, trainName, departureTime, arrivalTime, duration;

    public TrainNew() {
    }

    protected TrainNew(Parcel in) {
        trainNumber = in.readString();
        trainName = in.readString();
        departureTime = in.readString();
        arrivalTime = in.readString();
        duration = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trainNumber);
        dest.writeString(trainName);
        dest.writeString(departureTime);
        dest.writeString(arrivalTime);
        dest.writeString(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrainNew> CREATOR = new Creator<TrainNew>() {
        @Override
        public TrainNew createFromParcel(Parcel in) {
            return new TrainNew(in);
        }

        @Override
        public TrainNew[] newArray(int size) {
            return new TrainNew[size];
        }
    };
}
