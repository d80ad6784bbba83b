// Stand-in for the legacy Places AutocompletePrediction (play-services-places, removed).
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getPrimaryText(CharacterStyle style) {
        return primaryText;
    }

    public CharSequence getSecondaryText(CharacterStyle style) {
        return secondaryText;
    }

    public CharSequence getFullText(CharacterStyle style) {
        return primaryText + ", " + secondaryText;
    }

    /** A prediction holds its own texts, so it is already the lasting copy. */
    public AutocompletePrediction freeze() {
        return this;
    }
}
