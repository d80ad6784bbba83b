package com.jalrono.sdk.trains.ui.api.model;

/** The screen an insurance choice was made on. */
public enum InsuranceSource {
    HomePageForm, SRP, PaymentsPage, HomeTnc, FCPage, ReturnTrip, SubsequentBooking, Unknown
}
