package com.ixtelin.androidsdk.core.utils.network;

/**
 * Status code and body of an answer, and the server's time of sending it (its Date header, else
 * the time the answer came in). A request that failed has code -1 and an empty body.
 */
public class NetworkResponse {

    private final int code;
    private final String responseString;
    private final long sentMillis;

    public NetworkResponse(int code, String responseString, long sentMillis) {
        this.code = code;
        this.responseString = responseString;
        this.sentMillis = sentMillis;
    }

    public int getCode() {
        return code;
    }

    public String getResponseString() {
        return responseString;
    }

    public long getSentMillis() {
        return sentMillis;
    }
}
