package com.bradevik.lite.helpers;

import android.content.Context;

import com.bradevik.lite.trainbooking.model.TrainTag;
import com.bradevik.models.SavedTrip;

import java.util.ArrayList;

/** The trains whose schedule was looked up on this device, the latest first, for the train-number box. */
public class RecentTrainStore {
    private final BookingDatabase db;

    public RecentTrainStore(Context context) {
        db = new BookingDatabase(context);
    }

    public ArrayList<TrainTag> getRecentTrains() {
        ArrayList<TrainTag> trains = new ArrayList<>();
        for (SavedTrip trip : db.getTrainInfos()) {
            trains.add(new TrainTag(trip.trainNo, trip.trainName));
        }
        return trains;
    }

    public void close() {
        db.close();
    }
}
