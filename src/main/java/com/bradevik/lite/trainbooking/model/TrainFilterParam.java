package com.bradevik.lite.trainbooking.model;

import java.io.Serializable;

/**
 * The class filter of a train search: AC classes (1A, 2A, 3A, 3E) and non-AC classes (SL, 2S, CC
 * ... as flags 1-3). No flag set means every class ("Both"). Sent to the results screen as the
 * extra "filterParam".
 */
public class TrainFilterParam implements Serializable {
    public boolean acClassFlag1, acClassFlag2, acClassFlag3, acClassFlag4;
    public boolean nonAcClassFlag1, nonAcClassFlag2, nonAcClassFlag3;

    public boolean isAcOnly() {
        return (acClassFlag1 || acClassFlag2 || acClassFlag3 || acClassFlag4)
                && !(nonAcClassFlag1 || nonAcClassFlag2 || nonAcClassFlag3);
    }

    public boolean isNonAcOnly() {
        return (nonAcClassFlag1 || nonAcClassFlag2 || nonAcClassFlag3)
                && !(acClassFlag1 || acClassFlag2 || acClassFlag3 || acClassFlag4);
    }

    /** The quick filters and the slot, station and train-number filters of the train results. */
    public boolean tatkalOnly, bestAvailable, acOnly, nonAcOnly;
    public boolean departureMorning, departureAfternoon, departureEvening, departureNight;
    public boolean arrivalMorning, arrivalAfternoon, arrivalEvening, arrivalNight;
    public java.util.HashSet<String> fromStations = new java.util.HashSet<>(), toStations = new java.util.HashSet<>(),
            trainNumbers = new java.util.HashSet<>();
}
