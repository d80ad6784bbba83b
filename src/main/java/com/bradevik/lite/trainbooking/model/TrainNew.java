package com.bradevik.lite.trainbooking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.models.ClassCacheEntry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A train of the search results (the capitalised fields the results list filters, sorts and shows)
 * and the train picked, as the payment screens read it.
 */
public class TrainNew implements Parcelable {
    public String trainNumber, trainName, departureTime, arrivalTime, duration;
    public String TrainNumber, TrainName, FromStnCode, ToStnCode, DepartureTime, ArrivalTime, Duration;
    public Integer DepartureInMinutes, ArrivalInMinutes, DurationInMinutes;
    public ArrayList<String> Classes = new ArrayList<>();
    /** The classes in each quota that have a cached availability (AvailCache: GN, AvailCacheTatkal: TQ). */
    public ArrayList<ClassCacheEntry> classCacheList = new ArrayList<>();
    public HashMap<String, AvailabilityCache> AvailCache = new HashMap<>(), AvailCacheTatkal = new HashMap<>();
    public ArrayList<TrainAvailability> sixDaysAvailList = new ArrayList<>();
    public boolean IsTejas;
    public String RatingOverAll, CleanlinessRating, PunctualityRating, FoodRating, RatingCount;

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
