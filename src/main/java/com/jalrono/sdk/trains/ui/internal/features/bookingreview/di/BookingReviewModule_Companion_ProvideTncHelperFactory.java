/*
 * Supplies DefaultTncHelper through BookingReviewModule.Companion.provideTncHelper, feeding it a
 * TrainSdkCallback pulled from the injected provider on each get(). DefaultTncHelper_Factory calls
 * the constructor directly, but this path lets the module method decide how the helper is built.
 */
package com.jalrono.sdk.trains.ui.internal.features.bookingreview.di;

import com.jalrono.sdk.trains.ui.api.TrainSdkCallback;
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.DefaultTncHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookingReviewModule_Companion_ProvideTncHelperFactory implements Factory<DefaultTncHelper> {
  private final Provider<TrainSdkCallback> trainSdkCallbackProvider;

  public BookingReviewModule_Companion_ProvideTncHelperFactory(
      Provider<TrainSdkCallback> trainSdkCallbackProvider) {
    this.trainSdkCallbackProvider = trainSdkCallbackProvider;
  }

  @Override
  public DefaultTncHelper get() {
    return provideTncHelper(trainSdkCallbackProvider.get());
  }

  public static BookingReviewModule_Companion_ProvideTncHelperFactory create(
      Provider<TrainSdkCallback> trainSdkCallbackProvider) {
    return new BookingReviewModule_Companion_ProvideTncHelperFactory(trainSdkCallbackProvider);
  }

  public static DefaultTncHelper provideTncHelper(TrainSdkCallback trainSdkCallback) {
    // Throws a NullPointerException if the module method returns null, so a null helper never
    // reaches callers.
    return Preconditions.checkNotNullFromProvides(BookingReviewModule.Companion.provideTncHelper(trainSdkCallback));
  }
}
