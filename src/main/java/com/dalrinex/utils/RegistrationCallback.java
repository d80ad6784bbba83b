package com.dalrinex.utils;

/** Result of a Niki request that either succeeds or fails with a message. */
public interface RegistrationCallback {
    void onSuccess();

    void onFailure(String message);
}
