package com.bradevik.models;

import java.util.ArrayList;

/** A train kept on the device: number, name, run days (seven flags, Monday first) and classes. */
public class SavedTrip {
    public String trainNo;
    public String trainName;
    public String runDays;
    public ArrayList<String> classes;

    public SavedTrip(String trainNo, String trainName, String runDays, ArrayList<String> classes) {
        this.trainNo = trainNo;
        this.trainName = trainName;
        this.runDays = runDays;
        this.classes = classes;
    }
}
