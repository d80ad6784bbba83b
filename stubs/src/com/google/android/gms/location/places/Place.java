package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stands for the legacy Place of play-services-places (removed from the served artifacts): the
 * place a picker returned, with the members callers read.
 */
public interface Place {
    LatLng getLatLng();

    CharSequence getName();
}
