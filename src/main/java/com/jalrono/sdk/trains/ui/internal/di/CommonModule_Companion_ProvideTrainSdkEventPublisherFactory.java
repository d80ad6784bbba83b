/*
 * Produces the TrainsSdkEventPublisher by passing a remote config and a coroutine scope to
 * CommonModule.Companion.provideTrainSdkEventPublisher. get pulls both values from their providers
 * on each call. The static provide method wraps the module call so that a null result fails at
 * once instead of reaching a consumer.
 */
package com.jalrono.sdk.trains.ui.internal.di;

import com.jalrono.sdk.trains.ui.api.common.TrainPubSubRefactoringRemoteConfig;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CommonModule_Companion_ProvideTrainSdkEventPublisherFactory implements Factory<TrainsSdkEventPublisher> {
  private final Provider<TrainPubSubRefactoringRemoteConfig> remoteConfigProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public CommonModule_Companion_ProvideTrainSdkEventPublisherFactory(
      Provider<TrainPubSubRefactoringRemoteConfig> remoteConfigProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public TrainsSdkEventPublisher get() {
    // Arguments are fetched in declaration order, remote config first, so a failing config
    // provider stops the call before the scope is requested.
    return provideTrainSdkEventPublisher(remoteConfigProvider.get(), coroutineScopeProvider.get());
  }

  public static CommonModule_Companion_ProvideTrainSdkEventPublisherFactory create(
      Provider<TrainPubSubRefactoringRemoteConfig> remoteConfigProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new CommonModule_Companion_ProvideTrainSdkEventPublisherFactory(remoteConfigProvider, coroutineScopeProvider);
  }

  public static TrainsSdkEventPublisher provideTrainSdkEventPublisher(
      TrainPubSubRefactoringRemoteConfig remoteConfig, CoroutineScope coroutineScope) {
    // checkNotNullFromProvides returns the value unchanged, or throws NullPointerException when
    // the module method returns null.
    return Preconditions.checkNotNullFromProvides(CommonModule.Companion.provideTrainSdkEventPublisher(remoteConfig, coroutineScope));
  }
}
