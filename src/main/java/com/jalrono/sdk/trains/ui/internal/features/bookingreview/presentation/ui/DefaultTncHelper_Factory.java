/*
 * Builds DefaultTncHelper by calling its constructor with a TrainSdkCallback fetched afresh on
 * every get(), so each call yields a new helper.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui;

import com.jalrono.sdk.trains.ui.api.TrainSdkCallback;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultTncHelper_Factory implements Factory<DefaultTncHelper> {
  private final Provider<TrainSdkCallback> trainSdkCallbackProvider;

  public DefaultTncHelper_Factory(Provider<TrainSdkCallback> trainSdkCallbackProvider) {
    this.trainSdkCallbackProvider = trainSdkCallbackProvider;
  }

  @Override
  public DefaultTncHelper get() {
    return newInstance(trainSdkCallbackProvider.get());
  }

  public static DefaultTncHelper_Factory create(
      Provider<TrainSdkCallback> trainSdkCallbackProvider) {
    return new DefaultTncHelper_Factory(trainSdkCallbackProvider);
  }

  /**
   * Serves callers that already hold a callback and passes it straight to the constructor without
   * any check of its own.
   */
  public static DefaultTncHelper newInstance(TrainSdkCallback trainSdkCallback) {
    return new DefaultTncHelper(trainSdkCallback);
  }
}
