/*
 * Asks for a five-character train number, stores it in LiveTrainTrackingActivity.searchTrainNo and
 * starts that screen. The static onScheduleLoaded reads the stops through the tracking screen's
 * static instance and fills this screen's list through this class's own static instance. If either
 * instance is null, or the stops are null, the call does nothing.
 */
package com.bradevik.lite;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.bradevik.models.ScheduleStop;

import java.util.ArrayList;

/**
 * The train schedule screen of the home's services: a train number goes to
 * LiveTrainTrackingActivity, which loads the schedule and calls onScheduleLoaded, and this screen
 * then lists the stops with their times.
 */
public class TrainSchedules extends AppCompatActivity {
    /**
     * Set in onCreate; onDestroy clears it only if it still points to the destroyed screen, so a
     * newer screen keeps its reference.
     */
    static TrainSchedules instance;
    private ListView stopsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_schedules);
        instance = this;
        stopsList = findViewById(R.id.scheduleStopsList);
        EditText trainNumber = findViewById(R.id.scheduleTrainNumber);
        findViewById(R.id.scheduleSearchButton).setOnClickListener(v -> {
            String number = trainNumber.getText().toString().trim();
            // Only the length of the trimmed text is checked: "12951" passes, while "1295" or
            // "129511" shows the error.
            if (number.length() != 5) {
                trainNumber.setError(getString(R.string.enter_train_number));
                return;
            }
            // The number is handed over through a static field, not through an intent extra.
            LiveTrainTrackingActivity.searchTrainNo = number;
            startActivity(new Intent(this, LiveTrainTrackingActivity.class));
        });
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Lists the stops LiveTrainTrackingActivity has just loaded. */
    public static void onScheduleLoaded() {
        LiveTrainTrackingActivity tracking = LiveTrainTrackingActivity.instance;
        if (instance == null || tracking == null || tracking.scheduleStops == null) {
            return;
        }
        ArrayList<String> rows = new ArrayList<>();
        for (ScheduleStop stop : tracking.scheduleStops) {
            // schedule_row is formatted with station code, station name, arrival, departure and
            // day, in that order.
            rows.add(instance.getString(R.string.schedule_row, stop.stationCode, stop.stationName, stop.arrival, stop.departure, stop.day));
        }
        // Each call sets a new adapter, so the list shows only the stops of the latest load.
        instance.stopsList.setAdapter(new ArrayAdapter<>(instance, android.R.layout.simple_list_item_1, rows));
    }
}
