package com.jalrono.sdk.hotels;

import android.app.Activity;
import android.widget.FrameLayout;

/** The hotels SDK's widget of stays near a trip's destination. */
public class HotelWidgetsPresenter {
    private final String destinationCode;
    private final String date;

    public HotelWidgetsPresenter(String destinationCode, String date) {
        this.destinationCode = destinationCode;
        this.date = date;
    }

    public void showWidget(Activity activity, FrameLayout container, int position) {
        container.setTag(destinationCode + "|" + date);
    }
}
