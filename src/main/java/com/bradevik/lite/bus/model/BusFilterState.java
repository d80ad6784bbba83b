package com.bradevik.lite.bus.model;

import java.util.HashSet;
import java.util.Set;

/** The filter and sort chosen on the filter screens, shared by the bus lists. */
public class BusFilterState {
    public enum SortType { FARE, DEPARTURE, RATING }

    public static SortType sortType = SortType.DEPARTURE;
    public static boolean acOnly, sleeperOnly, semiSleeperOnly, multiAxleOnly;
    /** Departure before 6 AM, 6-12 AM, 12-6 PM, after 6 PM. */
    public static boolean beforeSixAm, morningOnly, afternoonOnly, nightOnly;
    public static boolean additionalFilter;
    /** Some filter was set on the filter screens. */
    public static boolean isFilterActive;
    /** The filter screens changed something that the list has not yet shown. */
    public static boolean filterChanged;
    public static Set<String> selectedBoardingPoints = new HashSet<>();
    public static Set<String> selectedDroppingPoints = new HashSet<>();
    public static Set<String> amenities = new HashSet<>();

    /** Back to no filter, sorted by departure. */
    public static void initialize() {
        sortType = SortType.DEPARTURE;
        acOnly = sleeperOnly = semiSleeperOnly = multiAxleOnly = false;
        beforeSixAm = morningOnly = afternoonOnly = nightOnly = false;
        additionalFilter = false;
        isFilterActive = false;
        filterChanged = false;
        selectedBoardingPoints.clear();
        selectedDroppingPoints.clear();
        amenities.clear();
    }
}
