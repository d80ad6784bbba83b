package com.bradevik.models.eventbus;

/** Asks the home to show or hide its upcoming-trip card. */
public class UpcomingTripEvent {
    public boolean isShow;
    public boolean isHide;

    public UpcomingTripEvent(boolean isShow, boolean isHide) {
        this.isShow = isShow;
        this.isHide = isHide;
    }
}
