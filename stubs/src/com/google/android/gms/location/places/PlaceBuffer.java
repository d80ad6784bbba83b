// Stand-in for the legacy Places PlaceBuffer (play-services-places, removed): the places of a lookup.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class PlaceBuffer extends ResultBuffer<Place> {
    PlaceBuffer(Status status, List<Place> places) {
        super(status, places);
    }
}
