package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

/**
 * Stands for the legacy Google Places API entry points of play-services-places (removed from the
 * served artifacts): the two Api keys a GoogleApiClient is built with. Their clients are never
 * built here.
 */
public final class Places {
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());
    public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API = new Api<>("Places.PLACE_DETECTION_API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());

    private Places() {
    }
}
