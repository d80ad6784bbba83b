/*
 * Immutable result object made only through the three factory methods. Each factory sets the
 * status and at most one of data or error; the other stays null. data is typed Object, so readers
 * must cast it to what the call returned.
 */
package com.bradevik.lite.data.api;

/** The state of a server call as a screen observes it: loading, done with data, or failed. */
public class ApiResponse2 {

    public enum Status {
        LOADING, SUCCESS, ERROR
    }

    private final Status status;
    private final Object data;
    private final Throwable error;

    /**
     * Private, so the status and the payload can only be paired as the factories pair them.
     */
    private ApiResponse2(Status status, Object data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static ApiResponse2 loading() {
        return new ApiResponse2(Status.LOADING, null, null);
    }

    public static ApiResponse2 success(Object data) {
        return new ApiResponse2(Status.SUCCESS, data, null);
    }

    public static ApiResponse2 error(Throwable error) {
        return new ApiResponse2(Status.ERROR, null, error);
    }

    public Status getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
