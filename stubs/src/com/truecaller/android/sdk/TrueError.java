// Stand-in for the Truecaller SDK's TrueError (not served): the error type of a failed request.
package com.truecaller.android.sdk;

public class TrueError {
    public static final int ERROR_TYPE_TC_NOT_INSTALLED = 11;
    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return "TrueError{errorType=" + errorType + "}";
    }
}
