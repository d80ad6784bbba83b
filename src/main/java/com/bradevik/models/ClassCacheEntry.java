package com.bradevik.models;

/** One class of a train in one quota (GN, TQ, ...) that the search answer has a cached availability for. */
public class ClassCacheEntry {
    public String travelClass;
    public String quota;

    public ClassCacheEntry(String travelClass, String quota) {
        this.travelClass = travelClass;
        this.quota = quota;
    }
}
