package com.bradevik.lite.trainbooking.model;

/** The cached availability of one class of a train in the search answer (status and prediction). */
public class AvailabilityCache {
    private final String availabilityStatus;
    private final String predictionStatus;

    public AvailabilityCache(String availabilityStatus, String predictionStatus) {
        this.availabilityStatus = availabilityStatus;
        this.predictionStatus = predictionStatus;
    }

    public String getAvailabilityStatus() {
        return availabilityStatus;
    }

    public String getPredictionStatus() {
        return predictionStatus;
    }
}
