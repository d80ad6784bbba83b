/*
 * Reads one outstation cab offer from a JSON object with capitalized keys. Fares and URLs are kept
 * as strings exactly as given, and any missing key becomes an empty string.
 */
package com.bradevik.models;

import org.json.JSONObject;

/** One outstation cab offer of the cab list. */
public class CabDetails {
    public String carType;
    public String brandNames;
    public String oneWayFare;
    public String roundTripFare;
    public String oneWayBookingUrl;
    public String roundTripBookingUrl;
    public String carImageUrl;
    public String logoUrl;
    public String provider;
    /** The operator's terms, a JSON array of quoted texts. */
    public String terms;

    public CabDetails(JSONObject cab) {
        carType = cab.optString("CarType");
        brandNames = cab.optString("BrandNames");
        oneWayFare = cab.optString("OneWayFare");
        roundTripFare = cab.optString("RoundTripFare");
        oneWayBookingUrl = cab.optString("OneWayBookingUrl");
        roundTripBookingUrl = cab.optString("RoundTripBookingUrl");
        carImageUrl = cab.optString("CarImageUrl");
        logoUrl = cab.optString("LogoUrl");
        provider = cab.optString("Provider");
        // Stored as the raw text and not parsed here. It is empty when the key is missing.
        terms = cab.optString("Terms");
    }
}
