package com.bradevik.lite.trainbooking.model;

/** The stations of a train search, as codes and names. */
public class SearchParams {
    public final String fromCode, fromName, toCode, toName;

    public SearchParams(String fromCode, String fromName, String toCode, String toName) {
        this.fromCode = fromCode;
        this.fromName = fromName;
        this.toCode = toCode;
        this.toName = toName;
    }
}
