package com.bradevik.models.eventbus;

/** Posted (sticky) when free cancellation was opted in for future bookings. */
public class FcfOptInEvent {
    public boolean isOptedIn;

    public FcfOptInEvent(boolean isOptedIn) {
        this.isOptedIn = isOptedIn;
    }
}
