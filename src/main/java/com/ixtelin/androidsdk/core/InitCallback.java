package com.ixtelin.androidsdk.core;

/**
 * Told whether SDKController.initialize brought the SDK up.
 */
public interface InitCallback {
    void onSuccess();

    void onFailure();
}
