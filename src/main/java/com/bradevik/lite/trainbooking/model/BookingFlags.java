package com.bradevik.lite.trainbooking.model;

/** How a train list may be booked from: availability on a class, booking from it, and the screen. */
public class BookingFlags {
    public final boolean showAvailability, allowBooking;
    public final ScreenType screenType;

    public BookingFlags(boolean showAvailability, boolean allowBooking, ScreenType screenType) {
        this.showAvailability = showAvailability;
        this.allowBooking = allowBooking;
        this.screenType = screenType;
    }
}
