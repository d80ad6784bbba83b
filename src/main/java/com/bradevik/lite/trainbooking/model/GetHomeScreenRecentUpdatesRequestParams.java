/*
 * Holds the seven values sent with the home's recent-updates request. The constructor sets each of
 * them once, and callers read them through public final fields.
 */
package com.bradevik.lite.trainbooking.model;

/** The query of the home's recent-updates request (bookings, trips, pending booking). */
public class GetHomeScreenRecentUpdatesRequestParams {
    public final String userToken;
    public final String userId;
    public final String deviceId;
    public final String clientId;
    public final String clientSecret;
    public final String platform;
    public final int versionCode;

    /**
     * Six of the parameters are Strings in a row, so swapping two of them still compiles. Callers
     * must follow the field order.
     */
    public GetHomeScreenRecentUpdatesRequestParams(String userToken, String userId, String deviceId, String clientId,
                                                   String clientSecret, String platform, int versionCode) {
        this.userToken = userToken;
        this.userId = userId;
        this.deviceId = deviceId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.platform = platform;
        this.versionCode = versionCode;
    }
}
