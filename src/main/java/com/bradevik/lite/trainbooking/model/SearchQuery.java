package com.bradevik.lite.trainbooking.model;

/** One train search: the two stations (names and codes) and the journey date. */
public class SearchQuery {
    public final String source;
    public final String destination;
    public final String sourceCode;
    public final String destinationCode;
    public final String date;

    public SearchQuery(String source, String destination, String sourceCode, String destinationCode, String date) {
        this.source = source;
        this.destination = destination;
        this.sourceCode = sourceCode;
        this.destinationCode = destinationCode;
        this.date = date;
    }
}
