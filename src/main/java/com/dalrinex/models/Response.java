package com.dalrinex.models;

/**
 * Outcome of a Niki request: a flag and the server's message.
 */
public class Response {
    private boolean isError;
    private String message;

    public boolean isError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
