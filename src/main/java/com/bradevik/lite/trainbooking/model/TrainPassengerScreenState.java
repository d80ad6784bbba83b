package com.bradevik.lite.trainbooking.model;

import android.app.Activity;

/** State the passenger screen keeps across searches; the home starts it once. */
public class TrainPassengerScreenState {
    private static TrainPassengerScreenState instance;
    private boolean initialized;

    public static synchronized TrainPassengerScreenState getInstance() {
        if (instance == null) {
            instance = new TrainPassengerScreenState();
        }
        return instance;
    }

    public void initialize(Activity activity) {
        initialized = true;
    }
}
