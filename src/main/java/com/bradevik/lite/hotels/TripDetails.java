package com.bradevik.lite.hotels;

/** A trip the hotel widget suggests stays for: date, destination and mode. */
public class TripDetails {
    public final String date;
    public final String destinationCode;
    public final String mode;

    public TripDetails(String date, String destinationCode, String mode) {
        this.date = date;
        this.destinationCode = destinationCode;
        this.mode = mode;
    }
}
