package com.jalrono.sdk.trains.ui.internal.di;

import android.app.Application;
import android.content.SharedPreferences;
import androidx.lifecycle.ViewModel;
import com.jalrono.sdk.trains.ui.analytics.context.TrainsSdkEventContext;
import com.jalrono.sdk.trains.ui.api.TrainSdkCallback;
import com.jalrono.sdk.trains.ui.api.common.TrainPubSubRefactoringRemoteConfig;
import com.jalrono.sdk.trains.ui.api.common.TrainsSdkEventPublisher;
import com.jalrono.sdk.trains.ui.api.config.TrainSdkRemoteConfig;
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration;
import com.jalrono.sdk.trains.ui.api.features.common.helper.InsurancePreOptManager;
import com.jalrono.sdk.trains.ui.internal.features.insurance.helper.DefaultInsurancePreOptManager_Factory;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference.AssuredSharedPreference;
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseBottomSheet_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.di.BookingReviewModule_Companion_ProvideTncHelperFactory;
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.DefaultTncHelper;
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature.DefaultMultipleInsuranceFeatureManager_Factory;
import com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature.MultipleInsuranceFeatureManager;
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.FreeCancellationSharedPreference;
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.InsuranceSharedPreference;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.InsuranceTermsAndConditionsBottomsheet;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerFragment;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.MultipleInsuranceBannerFragment_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.multipleinsuranceinfo.MultipleInsuranceInfoBottomSheet;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.multipleinsuranceinfo.MultipleInsuranceInfoBottomSheet_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.preference.TgSharedPreference;
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerTrainsSDKComponent {
  private DaggerTrainsSDKComponent() {
  }

  public static TrainsSDKComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements TrainsSDKComponent.Builder {
    private Application application;

    private TrainSdkRemoteConfig trainSdkRemoteConfig;

    private TrainSdkCallback trainSdkCallback;

    private TrainsSdkConfiguration trainsSdkConfiguration;

    private TrainsSdkEventContext trainsSdkEventContext;

    private CoroutineScope coroutineScope;

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder trainSdkRemoteConfig(TrainSdkRemoteConfig remoteConfig) {
      this.trainSdkRemoteConfig = Preconditions.checkNotNull(remoteConfig);
      return this;
    }

    @Override
    public Builder trainSdkCallback(TrainSdkCallback callback) {
      this.trainSdkCallback = Preconditions.checkNotNull(callback);
      return this;
    }

    @Override
    public Builder trainsSdkConfiguration(TrainsSdkConfiguration configuration) {
      this.trainsSdkConfiguration = Preconditions.checkNotNull(configuration);
      return this;
    }

    @Override
    public Builder trainsSdkEventContext(TrainsSdkEventContext eventContext) {
      this.trainsSdkEventContext = Preconditions.checkNotNull(eventContext);
      return this;
    }

    @Override
    public Builder coroutineScope(CoroutineScope coroutineScope) {
      this.coroutineScope = Preconditions.checkNotNull(coroutineScope);
      return this;
    }

    @Override
    public TrainsSDKComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(trainSdkRemoteConfig, TrainSdkRemoteConfig.class);
      Preconditions.checkBuilderRequirement(trainSdkCallback, TrainSdkCallback.class);
      Preconditions.checkBuilderRequirement(trainsSdkConfiguration, TrainsSdkConfiguration.class);
      Preconditions.checkBuilderRequirement(trainsSdkEventContext, TrainsSdkEventContext.class);
      Preconditions.checkBuilderRequirement(coroutineScope, CoroutineScope.class);
      return new TrainsSDKComponentImpl(application, trainSdkRemoteConfig, trainSdkCallback, trainsSdkConfiguration, trainsSdkEventContext, coroutineScope);
    }
  }

  private static final class TrainsSDKComponentImpl implements TrainsSDKComponent {
    private final TrainsSDKComponentImpl trainsSDKComponentImpl = this;

    private Provider<Application> applicationProvider;

    private Provider<TrainSdkRemoteConfig> trainSdkRemoteConfigProvider;

    private Provider<TrainSdkCallback> trainSdkCallbackProvider;

    private Provider<TrainsSdkConfiguration> trainsSdkConfigurationProvider;

    private Provider<TrainsSdkEventContext> trainsSdkEventContextProvider;

    private Provider<CoroutineScope> coroutineScopeProvider;

    private Provider<TrainPubSubRefactoringRemoteConfig> pubSubRefactoringRemoteConfigProvider;

    private Provider<TrainsSdkEventPublisher> provideTrainSdkEventPublisherProvider;

    private Provider<InsuranceStateManager> insuranceStateManagerProvider;

    private Provider<MultipleInsuranceConfig> provideMultipleInsuranceConfigProvider;

    private Provider<AssuredAndAssuredMaxConfig> provideAssuredAndAssuredMaxConfigProvider;

    private Provider<SharedPreferences> provideAssuredSharedPreferenceProvider;

    private Provider<AssuredSharedPreference> provideDefaultAssuredSharedPreferenceProvider;

    private Provider<DefaultTncHelper> provideTncHelperProvider;

    private Provider<MultipleInsuranceFeatureManager> multipleInsuranceFeatureManagerProvider;

    private Provider<TrainsSdkGenericViewModelFactory> trainsSdkGenericViewModelFactoryProvider;

    private Provider<InsurancePreOptManager> insurancePreOptManagerProvider;

    private TrainsSDKComponentImpl(Application applicationParam,
        TrainSdkRemoteConfig trainSdkRemoteConfigParam, TrainSdkCallback trainSdkCallbackParam,
        TrainsSdkConfiguration trainsSdkConfigurationParam,
        TrainsSdkEventContext trainsSdkEventContextParam, CoroutineScope coroutineScopeParam) {
      initialize(applicationParam, trainSdkRemoteConfigParam, trainSdkCallbackParam, trainsSdkConfigurationParam, trainsSdkEventContextParam, coroutineScopeParam);
    }

    private void initialize(final Application applicationParam,
        final TrainSdkRemoteConfig trainSdkRemoteConfigParam,
        final TrainSdkCallback trainSdkCallbackParam,
        final TrainsSdkConfiguration trainsSdkConfigurationParam,
        final TrainsSdkEventContext trainsSdkEventContextParam,
        final CoroutineScope coroutineScopeParam) {
      this.applicationProvider = InstanceFactory.create(applicationParam);
      this.trainSdkRemoteConfigProvider = InstanceFactory.create(trainSdkRemoteConfigParam);
      this.trainSdkCallbackProvider = InstanceFactory.create(trainSdkCallbackParam);
      this.trainsSdkConfigurationProvider = InstanceFactory.create(trainsSdkConfigurationParam);
      this.trainsSdkEventContextProvider = InstanceFactory.create(trainsSdkEventContextParam);
      this.coroutineScopeProvider = InstanceFactory.create(coroutineScopeParam);
      this.pubSubRefactoringRemoteConfigProvider = PubSubRefactoringRemoteConfigModule_ProvidePubSubRefactoringRemoteConfigFactory.create(new PubSubRefactoringRemoteConfigModule(), trainSdkRemoteConfigProvider);
      this.provideTrainSdkEventPublisherProvider = DoubleCheck.provider(CommonModule_Companion_ProvideTrainSdkEventPublisherFactory.create(pubSubRefactoringRemoteConfigProvider, coroutineScopeProvider));
      // One selection state for the whole SDK: every screen reads and changes the same maps.
      this.insuranceStateManagerProvider = DoubleCheck.provider(() -> new InsuranceStateManager(provideTrainSdkEventPublisherProvider.get(),
          InsuranceModule.Companion.provideFlexConfig(trainSdkRemoteConfigProvider.get()),
          provideAssuredAndAssuredMaxConfigProvider.get(),
          InsuranceModule.Companion.provideFreeCancellationConfig(trainSdkRemoteConfigProvider.get()),
          InsuranceModule.Companion.provideTravelGuaranteeConfig(trainSdkRemoteConfigProvider.get()),
          InsuranceModule.Companion.provideFlexSharedPreference(applicationProvider.get()),
          provideDefaultAssuredSharedPreferenceProvider.get(),
          InsuranceModule.Companion.provideFreeCancellationSharedPreference(applicationProvider.get()),
          InsuranceModule.Companion.provideTgSharedPreference(applicationProvider.get())));
      this.provideMultipleInsuranceConfigProvider = InsuranceModule_Companion_ProvideMultipleInsuranceConfigFactory.create(trainSdkRemoteConfigProvider);
      this.provideAssuredAndAssuredMaxConfigProvider = InsuranceModule_Companion_ProvideAssuredAndAssuredMaxConfigFactory.create(trainSdkRemoteConfigProvider);
      this.provideAssuredSharedPreferenceProvider = InsuranceModule_Companion_ProvideAssuredSharedPreferenceFactory.create(applicationProvider);
      this.provideDefaultAssuredSharedPreferenceProvider = InsuranceModule_Companion_ProvideDefaultAssuredSharedPreferenceFactory.create(provideAssuredSharedPreferenceProvider);
      this.provideTncHelperProvider = BookingReviewModule_Companion_ProvideTncHelperFactory.create(trainSdkCallbackProvider);
      this.multipleInsuranceFeatureManagerProvider = (Provider) DefaultMultipleInsuranceFeatureManager_Factory.create(
          () -> InsuranceModule.Companion.provideFlexConfig(trainSdkRemoteConfigProvider.get()),
          provideAssuredAndAssuredMaxConfigProvider,
          () -> InsuranceModule.Companion.provideFreeCancellationConfig(trainSdkRemoteConfigProvider.get()),
          () -> InsuranceModule.Companion.provideTravelGuaranteeConfig(trainSdkRemoteConfigProvider.get()),
          insuranceStateManagerProvider,
          provideDefaultAssuredSharedPreferenceProvider,
          () -> InsuranceModule.Companion.provideFreeCancellationSharedPreference(applicationProvider.get()),
          () -> InsuranceModule.Companion.provideTgSharedPreference(applicationProvider.get()),
          () -> InsuranceModule.Companion.provideFlexSharedPreference(applicationProvider.get()),
          trainsSdkConfigurationProvider,
          provideMultipleInsuranceConfigProvider);
      this.trainsSdkGenericViewModelFactoryProvider = () -> new TrainsSdkGenericViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>emptyMap());
      // The onward tickets and their insurance, kept for the return and the next booking.
      this.insurancePreOptManagerProvider = (Provider) DefaultInsurancePreOptManager_Factory.create(
          () -> InsuranceModule.Companion.providePreOptInsurancePreference(applicationProvider.get()),
          InsuranceModule_Companion_ProvideFcfAutoOptConfigFactory.create(trainSdkRemoteConfigProvider),
          insuranceStateManagerProvider,
          provideMultipleInsuranceConfigProvider,
          coroutineScopeProvider);
    }

    @Override
    public void inject(MultipleInsuranceBannerFragment fragment) {
      MultipleInsuranceBannerFragment_MembersInjector.create(multipleInsuranceFeatureManagerProvider, provideMultipleInsuranceConfigProvider, trainsSdkEventContextProvider, provideTncHelperProvider, provideAssuredAndAssuredMaxConfigProvider).injectMembers(fragment);
    }

    @Override
    public void inject(MultipleInsuranceInfoBottomSheet bottomSheet) {
      MultipleInsuranceInfoBottomSheet_MembersInjector.create(trainsSdkGenericViewModelFactoryProvider, provideMultipleInsuranceConfigProvider, provideTncHelperProvider, provideAssuredAndAssuredMaxConfigProvider).injectMembers(bottomSheet);
    }

    @Override
    public void inject(InsuranceTermsAndConditionsBottomsheet bottomSheet) {
      TrainSdkBaseBottomSheet_MembersInjector.injectViewModelFactory(bottomSheet, trainsSdkGenericViewModelFactoryProvider.get());
    }

    @Override
    public TrainsSdkEventPublisher trainsSdkEventPublisher() {
      return provideTrainSdkEventPublisherProvider.get();
    }

    @Override
    public InsuranceStateManager insuranceStateManager() {
      return insuranceStateManagerProvider.get();
    }

    @Override
    public MultipleInsuranceFeatureManager multipleInsuranceFeatureManager() {
      return multipleInsuranceFeatureManagerProvider.get();
    }

    @Override
    public InsurancePreOptManager insurancePreOptManager() {
      return insurancePreOptManagerProvider.get();
    }
  }
}
