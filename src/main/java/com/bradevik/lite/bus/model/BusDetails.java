/*
 * Holds one bus from a search as plain public fields that other code fills and reads; nothing here
 * parses or checks them. The nested Fare, Features and TravellerType group related values. Every
 * nested object and list starts non-null and empty, so callers can add to them or read them
 * without null checks.
 */
package com.bradevik.lite.bus.model;

import java.util.ArrayList;

/** One bus of a search answer: operator, times, fare, features and its boarding and dropping points. */
public class BusDetails {
    /**
     * Four parts of the day, one for each of BusFilterState's four departure flags.
     */
    public enum DepartureSlot { BEFOREMORNING, MORNING, AFTERNOON, NIGHT }

    public static class Fare {
        public String amount;
    }

    public static class Features {
        public boolean isAc, isSleeper, isSemiSleeper, isMultiAxle;
    }

    public static class TravellerType {
        public String id;
        public String name;
    }

    public String tripId, serviceId, provider, operator, operatorName, operatorDisplayName, travelsName;
    public String busType, source, destination, sourceId, destinationId, doj, departureTime;
    /** "yyyy-MM-dd HH:mm" of the departure: sorts in time order. */
    public String departureSortKey;
    public String rating;
    public String cancellationPolicy;
    public String partialCancellable, partialCancellationAllowed, idProofRequired;
    public int availableSeats;
    public DepartureSlot departureSlot;
    public Fare fare = new Fare();
    public Features features = new Features();
    public ArrayList<BoardingInfo> boardingPoints = new ArrayList<>();
    public ArrayList<DroppingPoint> droppingPoints = new ArrayList<>();
    /**
     * These lists hold names only, beside the point objects above. The two kinds of list are
     * filled separately and nothing here keeps them in step.
     */
    public ArrayList<String> boardingPointNames = new ArrayList<>();
    public ArrayList<String> droppingPointNames = new ArrayList<>();
    public ArrayList<String> amenities = new ArrayList<>();
    public ArrayList<TravellerType> travellerTypes = new ArrayList<>();
}
