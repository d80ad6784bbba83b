// Stand-in for the legacy Places AutocompleteFilter (play-services-places, removed): no filter options are used.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
