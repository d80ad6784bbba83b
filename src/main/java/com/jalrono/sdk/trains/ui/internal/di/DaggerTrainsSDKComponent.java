/*
 * Builds the SDK's dependency graph from seven builder inputs and writes its objects into
 * activities, fragments, bottom sheets and view models. The Builder collects the inputs and checks
 * the six required ones. The component then wires its providers in two passes: initialize covers
 * the insurance configs, preferences, event publisher and generic view model factory, and
 * initializeSrp covers the trains API, context service, banner and schedule pieces.
 * InstanceFactory providers return the builder's objects as given, and DoubleCheck ones create one
 * object per component and keep it. The rest call their factory again on each get. Inject methods
 * fill screen fields, and accessors expose selected objects.
 */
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
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeRemoteConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper;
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
import com.jalrono.sdk.trains.api.core.api.service.banner.BannerService;
import com.jalrono.sdk.trains.api.core.api.service.schedule.ScheduleService;
import com.jalrono.sdk.trains.api.ixiAPISDK;
import com.jalrono.sdk.trains.ui.internal.core.platform.ContextService;
import com.jalrono.sdk.trains.ui.internal.core.platform.DefaultContextService_Factory;
import com.jalrono.sdk.trains.ui.internal.features.schedule.di.ScheduleModule_Companion_ProvideScheduleServiceFactory;
import com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.ui.ScheduleActivity;
import com.jalrono.sdk.trains.ui.internal.features.schedule.presentation.ui.ScheduleActivity_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.schedule.repository.DefaultScheduleRepository_Factory;
import com.jalrono.sdk.trains.ui.internal.features.schedule.repository.ScheduleRepository;
import com.jalrono.sdk.trains.ui.internal.features.schedule.viewmodel.ScheduleViewModel;
import com.jalrono.sdk.trains.ui.internal.features.schedule.viewmodel.ScheduleViewModel_Factory;
import com.jalrono.sdk.trains.ui.internal.features.srp.di.SrpModule_Companion_ProvideBannerServiceFactory;
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.config.DefaultPromotionalBannerConfig_Factory;
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.config.PromotionalBannerConfig;
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.repository.DefaultPromotionalBannerRepository_Factory;
import com.jalrono.sdk.trains.ui.internal.features.srp.features.promotionalbanner.repository.PromotionalBannerRepository;
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateRequestBody;
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResult;
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.di.SameTrainAlternateModule_Companion_ProvideSameTrainAlternateResultToUiDataMapperFactory;
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.SameTrainAlternateUiData;
import com.jalrono.sdk.trains.ui.internal.utils.ParameterizedMapper;
import java.util.List;
import com.jalrono.sdk.trains.ui.internal.core.platform.DefaultContextService_Factory;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TrainsCouponFragment;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TrainsCouponFragment_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TravelGuaranteeRefundFragment;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.viewmodel.TrainsCouponFragmentViewModel;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.viewmodel.TrainsCouponFragmentViewModel_Factory;
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.viewmodel.BookingReviewViewModel;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceViewModel_Factory;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceEligibilityViewModel;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel.InsuranceEligibilityViewModel_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.insurance.repository.DefaultInsuranceEligibilityRepository;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.fcf.FcfOnPageCardFragment;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.CommonInsuranceOnPageFragment;
import com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.CommonInsuranceOnPageFragment_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseFragment_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.BookingReviewActivity;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.StickyNudgeFragment;
import com.jalrono.sdk.trains.ui.internal.core.util.GenericStatusMessageBottomSheet;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.AssuredAndAssuredMaxOnPageCardFragment;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.AssuredAndAssuredMaxOnPageCardFragment_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceRationalePopUpDialogFragment;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceRationalePopUpDialogFragment_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.insurance.analytics.InsuranceAnalyticsTracker;
import com.jalrono.sdk.trains.ui.internal.features.srp.config.DefaultSrpConfig;
import com.jalrono.sdk.trains.ui.internal.features.srp.helper.DefaultFcfTagHelper_Factory;
import com.jalrono.sdk.trains.ui.internal.features.srp.helper.FcfTagHelper;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * The rawtypes and unchecked suppressions cover the raw (Provider) casts below, which let
 * factories of concrete classes stand in for providers of the declared types or of ViewModel.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerTrainsSDKComponent {
  // Never instantiated; builder() is the only way in.
  private DaggerTrainsSDKComponent() {
  }

  // Each call returns a fresh Builder, so each build() yields a separate component with its own
  // DoubleCheck-held objects. Two components would not share an event publisher or an
  // InsuranceStateManager.
  public static TrainsSDKComponent.Builder builder() {
    return new Builder();
  }

  // Holds the inputs until build(). Every setter returns the same Builder so calls chain, and a
  // setter called twice keeps its last value.
  private static final class Builder implements TrainsSDKComponent.Builder {
    private Application application;

    private TrainSdkRemoteConfig trainSdkRemoteConfig;

    private TrainSdkCallback trainSdkCallback;

    private TrainsSdkConfiguration trainsSdkConfiguration;

    private TrainsSdkEventContext trainsSdkEventContext;

    private CoroutineScope coroutineScope;

    private ixiAPISDK trainsCoreSdk;

    @Override
    public Builder application(Application application) {
      // checkNotNull throws NullPointerException here at the call, so a null input fails while the
      // builder is being filled rather than later inside a provider; the other required setters
      // behave the same way.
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
    public Builder trainsCoreSdk(ixiAPISDK coreSdkApi) {
      // Stored without a null check, and build() does not require it. A null or absent value
      // reaches initializeSrp and ends up in a provider that returns null.
      this.trainsCoreSdk = coreSdkApi;
      return this;
    }

    @Override
    public TrainsSDKComponent build() {
      // Each check throws IllegalStateException naming the class whose setter was never called.
      // For example, a builder given everything but coroutineScope fails at the sixth check,
      // before any provider exists.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(trainSdkRemoteConfig, TrainSdkRemoteConfig.class);
      Preconditions.checkBuilderRequirement(trainSdkCallback, TrainSdkCallback.class);
      Preconditions.checkBuilderRequirement(trainsSdkConfiguration, TrainsSdkConfiguration.class);
      Preconditions.checkBuilderRequirement(trainsSdkEventContext, TrainsSdkEventContext.class);
      Preconditions.checkBuilderRequirement(coroutineScope, CoroutineScope.class);
      TrainsSDKComponentImpl component = new TrainsSDKComponentImpl(application, trainSdkRemoteConfig, trainSdkCallback, trainsSdkConfiguration, trainsSdkEventContext, coroutineScope);
      // Must run before the component is handed out. Providers wired in initialize, such as the
      // generic view model factory through insuranceViewModelProvider, read trainsCoreSdkProvider,
      // and the inject methods read defaultContextServiceProvider, both of which only
      // initializeSrp assigns.
      component.initializeSrp(trainsCoreSdk);
      return component;
    }
  }

  // Keeps every provider in a field. initialize and initializeSrp assign those fields, and the
  // inject and accessor methods only read them, building any short-lived injectors or factories as
  // locals.
  private static final class TrainsSDKComponentImpl implements TrainsSDKComponent {
    private final TrainsSDKComponentImpl trainsSDKComponentImpl = this;

    /**
     * The six required builder inputs. Each is wrapped by InstanceFactory, so every get returns
     * the very object that was passed to the builder.
     */
    private Provider<Application> applicationProvider;

    private Provider<TrainSdkRemoteConfig> trainSdkRemoteConfigProvider;

    private Provider<TrainSdkCallback> trainSdkCallbackProvider;

    private Provider<TrainsSdkConfiguration> trainsSdkConfigurationProvider;

    private Provider<TrainsSdkEventContext> trainsSdkEventContextProvider;

    private Provider<CoroutineScope> coroutineScopeProvider;

    private Provider<TrainPubSubRefactoringRemoteConfig> pubSubRefactoringRemoteConfigProvider;

    /**
     * Wrapped in DoubleCheck: the first get builds the publisher and later gets return that same
     * object. The accessor, InsuranceStateManager and TravelGuaranteeRefundFragment therefore all
     * hold one publisher.
     */
    private Provider<TrainsSdkEventPublisher> provideTrainSdkEventPublisherProvider;

    /**
     * Also DoubleCheck-held. Its lambda reads the assured config and assured preference fields,
     * which are assigned further down initialize. This works because the lambda body runs only at
     * the first get, after initialize has finished.
     */
    private Provider<InsuranceStateManager> insuranceStateManagerProvider;

    private Provider<MultipleInsuranceConfig> provideMultipleInsuranceConfigProvider;

    private Provider<AssuredAndAssuredMaxConfig> provideAssuredAndAssuredMaxConfigProvider;

    /**
     * Raw SharedPreferences derived from the application. Only
     * provideDefaultAssuredSharedPreferenceProvider consumes it, turning it into the
     * AssuredSharedPreference that screens receive.
     */
    private Provider<SharedPreferences> provideAssuredSharedPreferenceProvider;

    private Provider<AssuredSharedPreference> provideDefaultAssuredSharedPreferenceProvider;

    private Provider<DefaultTncHelper> provideTncHelperProvider;

    /**
     * Not wrapped in DoubleCheck, so nothing in this component keeps the object. Each get goes
     * back to the generated factory, which draws on eleven providers, the shared
     * InsuranceStateManager among them.
     */
    private Provider<MultipleInsuranceFeatureManager> multipleInsuranceFeatureManagerProvider;

    /**
     * Each get builds a new TrainsSdkGenericViewModelFactory over a freshly filled map, so
     * fragments injected separately hold different factory objects. Whether their view models are
     * shared then depends on the ViewModelProvider owner they ask through, the fragment or its
     * activity.
     */
    private Provider<TrainsSdkGenericViewModelFactory> trainsSdkGenericViewModelFactoryProvider;

    private Provider<InsurancePreOptManager> insurancePreOptManagerProvider;

    private Provider<InsuranceConfig> provideFlexConfigProvider;

    private Provider<FreeCancellationConfig> provideFreeCancellationConfigProvider;

    private Provider<TravelGuaranteeConfig> provideTravelGuaranteeConfigProvider;

    private Provider<InsuranceUrgencyNudgeRemoteConfig> providInsuranceUrgencyNudgeRemoteConfigProvider;

    /**
     * Built from the urgency-nudge remote config and the shared InsuranceStateManager, and not
     * cached here. Both InsuranceViewModel and the urgency rationale pop-up fragment obtain it
     * from this provider.
     */
    private Provider<InsuranceUrgencyNudgeHelper> provideInsuranceUrgencyNudgeHelperProvider;

    private Provider<InsuranceSharedPreference> provideFlexSharedPreferenceProvider;

    private Provider<FreeCancellationSharedPreference> provideFreeCancellationSharedPreferenceProvider;

    private Provider<TgSharedPreference> provideTgSharedPreferenceProvider;

    /**
     * Fills only the fields that initialize assigns. The fields declared after the accessor
     * methods stay null until Builder.build calls initializeSrp.
     */
    private TrainsSDKComponentImpl(Application applicationParam,
        TrainSdkRemoteConfig trainSdkRemoteConfigParam, TrainSdkCallback trainSdkCallbackParam,
        TrainsSdkConfiguration trainsSdkConfigurationParam,
        TrainsSdkEventContext trainsSdkEventContextParam, CoroutineScope coroutineScopeParam) {
      initialize(applicationParam, trainSdkRemoteConfigParam, trainSdkCallbackParam, trainsSdkConfigurationParam, trainsSdkEventContextParam, coroutineScopeParam);
    }

    /**
     * Assignment order matters only where a provider field is passed as an object: create(...)
     * receives the field's current value, so that field must already be assigned on an earlier
     * line. Lambdas read fields when they run and may refer to later ones.
     */
    private void initialize(final Application applicationParam,
        final TrainSdkRemoteConfig trainSdkRemoteConfigParam,
        final TrainSdkCallback trainSdkCallbackParam,
        final TrainsSdkConfiguration trainsSdkConfigurationParam,
        final TrainsSdkEventContext trainsSdkEventContextParam,
        final CoroutineScope coroutineScopeParam) {
      // InstanceFactory.create rejects null; the builder's required checks already exclude null
      // for these six.
      this.applicationProvider = InstanceFactory.create(applicationParam);
      this.trainSdkRemoteConfigProvider = InstanceFactory.create(trainSdkRemoteConfigParam);
      this.trainSdkCallbackProvider = InstanceFactory.create(trainSdkCallbackParam);
      this.trainsSdkConfigurationProvider = InstanceFactory.create(trainsSdkConfigurationParam);
      this.trainsSdkEventContextProvider = InstanceFactory.create(trainsSdkEventContextParam);
      this.coroutineScopeProvider = InstanceFactory.create(coroutineScopeParam);
      // These lambdas look up trainSdkRemoteConfigProvider when invoked, so the flex,
      // free-cancellation and travel-guarantee configs are produced again by InsuranceModule on
      // every get rather than kept.
      this.provideFlexConfigProvider = () -> InsuranceModule.Companion.provideFlexConfig(trainSdkRemoteConfigProvider.get());
      this.provideFreeCancellationConfigProvider = () -> InsuranceModule.Companion.provideFreeCancellationConfig(trainSdkRemoteConfigProvider.get());
      this.provideTravelGuaranteeConfigProvider = () -> InsuranceModule.Companion.provideTravelGuaranteeConfig(trainSdkRemoteConfigProvider.get());
      // Same pattern for the three preference wrappers: each get calls InsuranceModule again with
      // the application.
      this.provideFlexSharedPreferenceProvider = () -> InsuranceModule.Companion.provideFlexSharedPreference(applicationProvider.get());
      this.provideFreeCancellationSharedPreferenceProvider = () -> InsuranceModule.Companion.provideFreeCancellationSharedPreference(applicationProvider.get());
      this.provideTgSharedPreferenceProvider = () -> InsuranceModule.Companion.provideTgSharedPreference(applicationProvider.get());
      // Receives trainSdkRemoteConfigProvider's current value, which is why that field is assigned
      // above.
      this.providInsuranceUrgencyNudgeRemoteConfigProvider = InsuranceModule_Companion_ProvidInsuranceUrgencyNudgeRemoteConfigFactory.create(trainSdkRemoteConfigProvider);
      // A new PubSubRefactoringRemoteConfigModule instance goes into the factory, which calls the
      // module's instance method on each get; the resulting config is not kept.
      this.pubSubRefactoringRemoteConfigProvider = PubSubRefactoringRemoteConfigModule_ProvidePubSubRefactoringRemoteConfigFactory.create(new PubSubRefactoringRemoteConfigModule(), trainSdkRemoteConfigProvider);
      // Wrapping the CommonModule factory once in DoubleCheck is what makes the publisher single.
      // A bare factory here would give each consumer, including InsuranceStateManager, its own
      // publisher.
      this.provideTrainSdkEventPublisherProvider = DoubleCheck.provider(CommonModule_Companion_ProvideTrainSdkEventPublisherFactory.create(pubSubRefactoringRemoteConfigProvider, coroutineScopeProvider));
      // One selection state for the whole SDK: every screen reads and changes the same maps.
      this.insuranceStateManagerProvider = DoubleCheck.provider(() -> new InsuranceStateManager(provideTrainSdkEventPublisherProvider.get(),
          provideFlexConfigProvider.get(),
          provideAssuredAndAssuredMaxConfigProvider.get(),
          provideFreeCancellationConfigProvider.get(),
          provideTravelGuaranteeConfigProvider.get(),
          provideFlexSharedPreferenceProvider.get(),
          provideDefaultAssuredSharedPreferenceProvider.get(),
          provideFreeCancellationSharedPreferenceProvider.get(),
          provideTgSharedPreferenceProvider.get()));
      // Takes the state manager's DoubleCheck provider object, so every nudge helper built from it
      // works on the same selection state.
      this.provideInsuranceUrgencyNudgeHelperProvider = InsuranceModule_Companion_ProvideInsuranceUrgencyNudgeHelperFactory.create(providInsuranceUrgencyNudgeRemoteConfigProvider, insuranceStateManagerProvider);
      this.provideMultipleInsuranceConfigProvider = InsuranceModule_Companion_ProvideMultipleInsuranceConfigFactory.create(trainSdkRemoteConfigProvider);
      // These config and preference providers must stay ahead of the
      // DefaultMultipleInsuranceFeatureManager factory below, which receives their current values.
      // The state manager lambda above reads two of them only at its first get, so it does not
      // constrain their position.
      this.provideAssuredAndAssuredMaxConfigProvider = InsuranceModule_Companion_ProvideAssuredAndAssuredMaxConfigFactory.create(trainSdkRemoteConfigProvider);
      this.provideAssuredSharedPreferenceProvider = InsuranceModule_Companion_ProvideAssuredSharedPreferenceFactory.create(applicationProvider);
      this.provideDefaultAssuredSharedPreferenceProvider = InsuranceModule_Companion_ProvideDefaultAssuredSharedPreferenceFactory.create(provideAssuredSharedPreferenceProvider);
      // Not cached here; each injection asks the BookingReviewModule factory again, using the
      // builder's callback.
      this.provideTncHelperProvider = BookingReviewModule_Companion_ProvideTncHelperFactory.create(trainSdkCallbackProvider);
      // The raw cast lets the factory of the default implementation serve as the provider of the
      // MultipleInsuranceFeatureManager type. Its argument list must match the generated factory's
      // parameter order.
      this.multipleInsuranceFeatureManagerProvider = (Provider) DefaultMultipleInsuranceFeatureManager_Factory.create(
          provideFlexConfigProvider,
          provideAssuredAndAssuredMaxConfigProvider,
          provideFreeCancellationConfigProvider,
          provideTravelGuaranteeConfigProvider,
          insuranceStateManagerProvider,
          provideDefaultAssuredSharedPreferenceProvider,
          provideFreeCancellationSharedPreferenceProvider,
          provideTgSharedPreferenceProvider,
          provideFlexSharedPreferenceProvider,
          trainsSdkConfigurationProvider,
          provideMultipleInsuranceConfigProvider);
      // viewModelProviders() runs inside the lambda, so the map is rebuilt on each get. Its
      // insurance entry reads trainsCoreSdkProvider only when an InsuranceViewModel is actually
      // created.
      this.trainsSdkGenericViewModelFactoryProvider = () -> new TrainsSdkGenericViewModelFactory(viewModelProviders());
      // The onward tickets and their insurance, kept for the return and the next booking.
      this.insurancePreOptManagerProvider = (Provider) DefaultInsurancePreOptManager_Factory.create(
          () -> OnwardTicketModule.Companion.provideDefaultPreOptInsurancePreference(
              OnwardTicketModule.Companion.provideOnwardTicketSharedPreference(applicationProvider.get())),
          InsuranceModule_Companion_ProvideFcfAutoOptConfigFactory.create(trainSdkRemoteConfigProvider),
          insuranceStateManagerProvider,
          provideMultipleInsuranceConfigProvider,
          coroutineScopeProvider);
    }

    /**
     * A new injector is built for each call and used once. The fragment gets the feature manager,
     * the multiple-insurance and assured configs, the event context and the TnC helper.
     */
    @Override
    public void inject(MultipleInsuranceBannerFragment fragment) {
      MultipleInsuranceBannerFragment_MembersInjector.create(multipleInsuranceFeatureManagerProvider, provideMultipleInsuranceConfigProvider, trainsSdkEventContextProvider, provideTncHelperProvider, provideAssuredAndAssuredMaxConfigProvider).injectMembers(fragment);
    }

    /**
     * Unlike the banner fragment, this bottom sheet also receives the generic view model factory,
     * a new one per injection.
     */
    @Override
    public void inject(MultipleInsuranceInfoBottomSheet bottomSheet) {
      MultipleInsuranceInfoBottomSheet_MembersInjector.create(trainsSdkGenericViewModelFactoryProvider, provideMultipleInsuranceConfigProvider, provideTncHelperProvider, provideAssuredAndAssuredMaxConfigProvider).injectMembers(bottomSheet);
    }

    /**
     * Only the view model factory declared by TrainSdkBaseBottomSheet is set; this sheet gets
     * nothing else from the component.
     */
    @Override
    public void inject(InsuranceTermsAndConditionsBottomsheet bottomSheet) {
      TrainSdkBaseBottomSheet_MembersInjector.injectViewModelFactory(bottomSheet, trainsSdkGenericViewModelFactoryProvider.get());
    }

    /**
     * Returns the DoubleCheck-held publisher, the same object the screens and
     * InsuranceStateManager were given.
     */
    @Override
    public TrainsSdkEventPublisher trainsSdkEventPublisher() {
      return provideTrainSdkEventPublisherProvider.get();
    }

    /**
     * The same instance on every call for the life of this component.
     */
    @Override
    public InsuranceStateManager insuranceStateManager() {
      return insuranceStateManagerProvider.get();
    }

    /**
     * Each call goes back to the generated factory; what successive results share is the
     * InsuranceStateManager inside them.
     */
    @Override
    public MultipleInsuranceFeatureManager multipleInsuranceFeatureManager() {
      return multipleInsuranceFeatureManagerProvider.get();
    }

    /**
     * Also not cached: each call builds through the generated factory, over the shared state
     * manager and the builder's coroutine scope.
     */
    @Override
    public InsurancePreOptManager insurancePreOptManager() {
      return insurancePreOptManagerProvider.get();
    }

    /**
     * Returns exactly what the builder received, null included. The banner and schedule service
     * factories and the insurance view model all read the trains API from here.
     */
    private Provider<ixiAPISDK> trainsCoreSdkProvider;

    /**
     * Built from the application on each get and not kept in this component, so separate
     * injections receive separate ContextService objects.
     */
    private Provider<ContextService> defaultContextServiceProvider;

    private Provider<BannerService> provideBannerServiceProvider;

    private Provider<PromotionalBannerConfig> defaultPromotionalBannerConfigProvider;

    private Provider<PromotionalBannerRepository> defaultPromotionalBannerRepositoryProvider;

    private Provider<ScheduleService> provideScheduleServiceProvider;

    private Provider<ScheduleRepository> defaultScheduleRepositoryProvider;

    private Provider<ScheduleViewModel> scheduleViewModelProvider;

    /**
     * A second view model factory, separate from trainsSdkGenericViewModelFactoryProvider, whose
     * map holds only the ScheduleViewModel entry.
     */
    private Provider<TrainsSdkGenericViewModelFactory> scheduleViewModelFactoryProvider;

    /**
     * Each create call below takes a provider assigned earlier in this method or in initialize.
     * Moving a line above the one that fills its argument would pass null into the factory.
     */
    private void initializeSrp(final ixiAPISDK trainsCoreSdkParam) {
      // createNullable, unlike create, accepts a null instance, matching the builder's optional
      // trainsCoreSdk.
      this.trainsCoreSdkProvider = InstanceFactory.createNullable(trainsCoreSdkParam);
      this.defaultContextServiceProvider = (Provider) DefaultContextService_Factory.create(applicationProvider);
      // The banner service is derived from the trains API on each get; without a trains API the
      // module method receives null.
      this.provideBannerServiceProvider = SrpModule_Companion_ProvideBannerServiceFactory.create(trainsCoreSdkProvider);
      this.defaultPromotionalBannerConfigProvider = (Provider) DefaultPromotionalBannerConfig_Factory.create(trainSdkRemoteConfigProvider);
      this.defaultPromotionalBannerRepositoryProvider = (Provider) DefaultPromotionalBannerRepository_Factory.create(provideBannerServiceProvider);
      this.provideScheduleServiceProvider = ScheduleModule_Companion_ProvideScheduleServiceFactory.create(trainsCoreSdkProvider);
      this.defaultScheduleRepositoryProvider = (Provider) DefaultScheduleRepository_Factory.create(provideScheduleServiceProvider);
      // Keeps the repository and context service providers, so each ScheduleViewModel is built
      // over a new repository, which in turn is built over a newly obtained schedule service.
      this.scheduleViewModelProvider = ScheduleViewModel_Factory.create(defaultScheduleRepositoryProvider, defaultContextServiceProvider);
      // The schedule screen's view models: the factory knows the ScheduleViewModel.
      this.scheduleViewModelFactoryProvider = () -> new TrainsSdkGenericViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(ScheduleViewModel.class, (Provider) scheduleViewModelProvider));
    }

    @Override
    public void inject(ScheduleActivity activity) {
      // Receives the single-entry schedule factory rather than the generic one, together with the
      // context service and the builder's callback.
      ScheduleActivity_MembersInjector.create(scheduleViewModelFactoryProvider, defaultContextServiceProvider, trainSdkCallbackProvider).injectMembers(activity);
    }

    @Override
    public PromotionalBannerConfig promotionalBannerConfig() {
      // Not cached: each call builds the promotional banner config from the remote config again.
      return defaultPromotionalBannerConfigProvider.get();
    }

    @Override
    public PromotionalBannerRepository promotionalBannerRepository() {
      // Each call builds a repository over a newly obtained banner service.
      return defaultPromotionalBannerRepositoryProvider.get();
    }

    @Override
    public ParameterizedMapper<SameTrainAlternateResult, SameTrainAlternateRequestBody, List<SameTrainAlternateUiData>> sameTrainAlternateResultToUiDataMapper() {
      // Calls the module's static provider method directly, with no provider field, so each call
      // gets whatever that method returns.
      return SameTrainAlternateModule_Companion_ProvideSameTrainAlternateResultToUiDataMapperFactory.provideSameTrainAlternateResultToUiDataMapper();
    }

    /**
     * Builds a factory just for this fragment on every injection. Its map holds only
     * TrainsCouponFragmentViewModel, and that view model is created with the application's context
     * service.
     */
    @Override
    public void inject(TrainsCouponFragment fragment) {
      // The coupon screen's view model, built with the application's context service.
      Provider<ViewModel> couponViewModelProvider = (Provider) TrainsCouponFragmentViewModel_Factory.create(defaultContextServiceProvider);
      TrainsCouponFragment_MembersInjector.injectViewModelFactory(fragment, new TrainsSdkGenericViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(TrainsCouponFragmentViewModel.class, couponViewModelProvider)));
    }

    @Override
    public void inject(TravelGuaranteeRefundFragment fragment) {
      // Fields are assigned directly rather than through an injector. The publisher is the shared
      // DoubleCheck instance, and the event context and configuration are the builder's objects.
      fragment.eventPublisher = provideTrainSdkEventPublisherProvider.get();
      fragment.eventContext = trainsSdkEventContextProvider.get();
      fragment.configuration = trainsSdkConfigurationProvider.get();
    }

    /** The view models the generic factory creates, by class (the booking review screen's share one activity scope). */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders() {
      // A HashMap built fresh on each call. Every entry is a provider, so no view model exists
      // until the factory asks for one.
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providers = new HashMap<>();
      providers.put(BookingReviewViewModel.class, () -> new BookingReviewViewModel());
      // The raw cast widens Provider<InsuranceViewModel> to Provider<ViewModel> so it fits the
      // map's value type.
      providers.put(InsuranceViewModel.class, (Provider) insuranceViewModelProvider());
      // Created empty, then the generated injector sets its four config fields before it is
      // returned. Callers never receive an InsuranceEligibilityViewModel with those fields unset.
      providers.put(InsuranceEligibilityViewModel.class, () -> {
        InsuranceEligibilityViewModel viewModel = new InsuranceEligibilityViewModel();
        InsuranceEligibilityViewModel_MembersInjector.create(
            provideFlexConfigProvider,
            provideTravelGuaranteeConfigProvider,
            provideFreeCancellationConfigProvider,
            provideAssuredAndAssuredMaxConfigProvider).injectMembers(viewModel);
        return viewModel;
      });
      return providers;
    }

    /** The booking review's insurance view model, loading eligibility and content through the trains API. */
    private Provider<InsuranceViewModel> insuranceViewModelProvider() {
      // Every get creates a new DefaultInsuranceEligibilityRepository over the trains API's
      // insurance service. It needs trainsCoreSdk to have been given to the builder, because a
      // null from get() throws NullPointerException here. The eighteen arguments are passed
      // positionally to InsuranceViewModel's constructor, so their order must match it.
      return () -> InsuranceViewModel_Factory.newInstance(
          new DefaultInsuranceEligibilityRepository(trainsCoreSdkProvider.get().getInsuranceService()),
          provideFlexConfigProvider.get(),
          provideAssuredAndAssuredMaxConfigProvider.get(),
          provideFreeCancellationConfigProvider.get(),
          provideTravelGuaranteeConfigProvider.get(),
          insuranceStateManagerProvider.get(),
          provideDefaultAssuredSharedPreferenceProvider.get(),
          provideFreeCancellationSharedPreferenceProvider.get(),
          provideTgSharedPreferenceProvider.get(),
          provideFlexSharedPreferenceProvider.get(),
          trainsSdkConfigurationProvider.get(),
          provideMultipleInsuranceConfigProvider.get(),
          multipleInsuranceFeatureManagerProvider.get(),
          trainSdkCallbackProvider.get(),
          InsuranceModule.Companion.provideTwidOnFcfConfig(trainSdkRemoteConfigProvider.get()),
          provideInsuranceUrgencyNudgeHelperProvider.get(),
          providInsuranceUrgencyNudgeRemoteConfigProvider.get(),
          insurancePreOptManagerProvider.get());
    }

    @Override
    public void inject(FcfOnPageCardFragment fragment) {
      // Sets only the two fields TrainSdkBaseFragment declares, each time with a new view model
      // factory and context service. This runs from injectFragment at the start of the fragment's
      // onAttach. The TG and Flex card injections below, and StickyNudgeFragment's, follow the
      // same shape.
      TrainSdkBaseFragment_MembersInjector.injectViewModelFactory(fragment, trainsSdkGenericViewModelFactoryProvider.get());
      TrainSdkBaseFragment_MembersInjector.injectContextService(fragment, defaultContextServiceProvider.get());
    }

    @Override
    public void inject(
        com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TgOnPageCardFragment fragment) {
      com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseFragment_MembersInjector.injectViewModelFactory(fragment, trainsSdkGenericViewModelFactoryProvider.get());
      com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseFragment_MembersInjector.injectContextService(fragment, defaultContextServiceProvider.get());
    }

    @Override
    public void inject(
        com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.FlexOnPageCardFragment fragment) {
      com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseFragment_MembersInjector.injectViewModelFactory(fragment, trainsSdkGenericViewModelFactoryProvider.get());
      com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseFragment_MembersInjector.injectContextService(fragment, defaultContextServiceProvider.get());
    }

    @Override
    public void inject(
        com.jalrono.sdk.trains.ui.internal.features.travelguarantee.presentation.ui.TravelGuaranteeTncBottomSheet bottomSheet) {
      // Like the other bottom sheets here, only the view model factory from
      // TrainSdkBaseBottomSheet is set.
      TrainSdkBaseBottomSheet_MembersInjector.injectViewModelFactory(bottomSheet, trainsSdkGenericViewModelFactoryProvider.get());
    }

    @Override
    public void inject(BookingReviewActivity activity) {
      // Assigns five fields directly. The state manager is the shared instance, while the
      // analytics tracker is a new object on each injection, built from the event context and the
      // four insurance configs.
      activity.viewModelFactory = trainsSdkGenericViewModelFactoryProvider.get();
      activity.contextService = defaultContextServiceProvider.get();
      activity.tncHelper = provideTncHelperProvider.get();
      activity.insuranceStateManager = insuranceStateManagerProvider.get();
      activity.insuranceAnalyticsTracker = new InsuranceAnalyticsTracker(trainsSdkEventContextProvider.get(),
          provideFlexConfigProvider.get(),
          provideAssuredAndAssuredMaxConfigProvider.get(),
          provideFreeCancellationConfigProvider.get(),
          provideTravelGuaranteeConfigProvider.get());
    }

    @Override
    public void inject(StickyNudgeFragment fragment) {
      TrainSdkBaseFragment_MembersInjector.injectViewModelFactory(fragment, trainsSdkGenericViewModelFactoryProvider.get());
      TrainSdkBaseFragment_MembersInjector.injectContextService(fragment, defaultContextServiceProvider.get());
    }

    @Override
    public void inject(GenericStatusMessageBottomSheet bottomSheet) {
      TrainSdkBaseBottomSheet_MembersInjector.injectViewModelFactory(bottomSheet, trainsSdkGenericViewModelFactoryProvider.get());
    }

    @Override
    public void inject(AssuredAndAssuredMaxOnPageCardFragment fragment) {
      // Its injector takes the two base-fragment dependencies plus the assured config and the
      // shared state manager.
      AssuredAndAssuredMaxOnPageCardFragment_MembersInjector.create(trainsSdkGenericViewModelFactoryProvider, defaultContextServiceProvider, provideAssuredAndAssuredMaxConfigProvider, insuranceStateManagerProvider).injectMembers(fragment);
    }

    @Override
    public void inject(InsuranceRationalePopUpDialogFragment fragment) {
      // The same dependencies as the assured card's injector, without the state manager.
      InsuranceRationalePopUpDialogFragment_MembersInjector.create(trainsSdkGenericViewModelFactoryProvider, defaultContextServiceProvider, provideAssuredAndAssuredMaxConfigProvider).injectMembers(fragment);
    }

    @Override
    public void inject(CommonInsuranceOnPageFragment fragment) {
      // Receives all four insurance configs and the shared state manager, in addition to the two
      // base-fragment dependencies.
      CommonInsuranceOnPageFragment_MembersInjector.create(trainsSdkGenericViewModelFactoryProvider, defaultContextServiceProvider,
          provideFlexConfigProvider,
          provideAssuredAndAssuredMaxConfigProvider,
          provideFreeCancellationConfigProvider,
          provideTravelGuaranteeConfigProvider,
          insuranceStateManagerProvider).injectMembers(fragment);
    }

    @Override
    public void inject(
        com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceUrgencyRationalePopUpDialogFragment fragment) {
      // The urgency pop-up is given the nudge helper, which is built anew for each injection
      // around the shared state manager.
      com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.presentation.ui.InsuranceUrgencyRationalePopUpDialogFragment_MembersInjector.create(
          trainsSdkGenericViewModelFactoryProvider, defaultContextServiceProvider,
          provideInsuranceUrgencyNudgeHelperProvider).injectMembers(fragment);
    }

    @Override
    public FcfTagHelper fcfTagHelper() {
      // Builds a fresh generated factory and takes one object from it at once. Each call therefore
      // builds the helper anew, over a new DefaultSrpConfig read from the remote config.
      return DefaultFcfTagHelper_Factory.create(defaultContextServiceProvider,
          provideTravelGuaranteeConfigProvider,
          () -> new DefaultSrpConfig(trainSdkRemoteConfigProvider.get())).get();
    }
  }
}
