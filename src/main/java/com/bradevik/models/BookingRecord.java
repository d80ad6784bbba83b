package com.bradevik.models;

/** A booking as the bookings database keeps it. */
public class BookingRecord {
    public String bookingId, date, source, destination, status, seats, type, provider, email;
}
