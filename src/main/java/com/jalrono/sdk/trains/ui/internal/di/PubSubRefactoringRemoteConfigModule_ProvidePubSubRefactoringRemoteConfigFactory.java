/*
 * Supplies TrainPubSubRefactoringRemoteConfig to the graph by pulling a TrainSdkRemoteConfig from
 * its provider and handing it to the module instance's providePubSubRefactoringRemoteConfig. The
 * factory stores no result, so each get() asks the provider again and calls the module method
 * again.
 */
package com.jalrono.sdk.trains.ui.internal.di;

import com.jalrono.sdk.trains.ui.api.common.TrainPubSubRefactoringRemoteConfig;
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PubSubRefactoringRemoteConfigModule_ProvidePubSubRefactoringRemoteConfigFactory implements Factory<TrainPubSubRefactoringRemoteConfig> {
  private final PubSubRefactoringRemoteConfigModule module;

  private final Provider<TrainSdkRemoteConfig> trainSdkRemoteConfigProvider;

  public PubSubRefactoringRemoteConfigModule_ProvidePubSubRefactoringRemoteConfigFactory(
      PubSubRefactoringRemoteConfigModule module,
      Provider<TrainSdkRemoteConfig> trainSdkRemoteConfigProvider) {
    this.module = module;
    this.trainSdkRemoteConfigProvider = trainSdkRemoteConfigProvider;
  }

  @Override
  public TrainPubSubRefactoringRemoteConfig get() {
    // The provider is read at call time, not in the constructor, so building the factory does not
    // create the remote config.
    return providePubSubRefactoringRemoteConfig(module, trainSdkRemoteConfigProvider.get());
  }

  public static PubSubRefactoringRemoteConfigModule_ProvidePubSubRefactoringRemoteConfigFactory create(
      PubSubRefactoringRemoteConfigModule module,
      Provider<TrainSdkRemoteConfig> trainSdkRemoteConfigProvider) {
    return new PubSubRefactoringRemoteConfigModule_ProvidePubSubRefactoringRemoteConfigFactory(module, trainSdkRemoteConfigProvider);
  }

  public static TrainPubSubRefactoringRemoteConfig providePubSubRefactoringRemoteConfig(
      PubSubRefactoringRemoteConfigModule instance, TrainSdkRemoteConfig trainSdkRemoteConfig) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException,
    // so the null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.providePubSubRefactoringRemoteConfig(trainSdkRemoteConfig));
  }
}
