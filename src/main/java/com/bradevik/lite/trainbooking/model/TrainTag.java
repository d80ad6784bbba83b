/*
 * Holds a train's number and name, fixed at construction, and renders them together as one label.
 */
package com.bradevik.lite.trainbooking.model;

/** A train offered in a train-number drop-down: "12951 - Mumbai Rajdhani". */
public class TrainTag {
    private final String trainNumber;
    private final String trainName;

    public TrainTag(String trainNumber, String trainName) {
        this.trainNumber = trainNumber;
        this.trainName = trainName;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public String getTrainName() {
        return trainName;
    }

    @Override
    public String toString() {
        // Null parts print as "null" through string concatenation, so a missing name gives "12951
        // - null".
        return trainNumber + " - " + trainName;
    }
}
