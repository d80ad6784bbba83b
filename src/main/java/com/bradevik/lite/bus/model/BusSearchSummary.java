package com.bradevik.lite.bus.model;

/** The head line of one operator's section in the bus list. */
public class BusSearchSummary {
    public int totalSeats;
    public int busCount;
    public String firstDeparture;
    public String operator;

    public BusSearchSummary(int totalSeats, int busCount, String firstDeparture, String operator) {
        this.totalSeats = totalSeats;
        this.busCount = busCount;
        this.firstDeparture = firstDeparture;
        this.operator = operator;
    }
}
