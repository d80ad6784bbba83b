package com.bradevik.models;

/** One recent train search: stations (codes and names), date yyyy-MM-dd, quota and class. */
public class RecentSearchModel {
    public String fromStnCode, toStnCode, sourceName, destinationName, date, quota, travelClass;

    public RecentSearchModel(String fromStnCode, String toStnCode, String sourceName, String destinationName,
                             String date, String quota, String travelClass) {
        this.fromStnCode = fromStnCode;
        this.toStnCode = toStnCode;
        this.sourceName = sourceName;
        this.destinationName = destinationName;
        this.date = date;
        this.quota = quota;
        this.travelClass = travelClass;
    }
}
