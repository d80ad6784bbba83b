// Stand-in for the legacy Places Place (play-services-places, removed): the place a lookup or a
// picker returned, with the members callers read.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    String getId();

    CharSequence getName();

    LatLng getLatLng();
}
