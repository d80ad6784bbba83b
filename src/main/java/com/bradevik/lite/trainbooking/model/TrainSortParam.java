package com.bradevik.lite.trainbooking.model;

/** The sort of the train results; only the first flag set applies (none keeps the search order). */
public class TrainSortParam {
    public boolean byAvailability, byDuration, byDepartureAsc, byDepartureDesc, byArrivalAsc, byArrivalDesc;
}
