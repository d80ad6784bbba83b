/*
 * Builds InsuranceViewModel instances by constructor injection, implementing Dagger's Factory and
 * therefore javax.inject.Provider. The constructor and create only store eighteen providers. get()
 * asks each provider for a value and passes all eighteen to newInstance, which calls the
 * InsuranceViewModel constructor. Nothing is cached, so every get() returns a new view model,
 * while the providers decide whether its dependencies are shared. Arguments are passed by
 * position, so each dependency's place must line up across the constructor, create, newInstance
 * and get.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel;

import com.jalrono.sdk.trains.ui.api.TrainSdkCallback;
import com.jalrono.sdk.trains.ui.api.config.TrainsSdkConfiguration;
import com.jalrono.sdk.trains.ui.api.features.common.helper.InsurancePreOptManager;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.preference.AssuredSharedPreference;
import com.jalrono.sdk.trains.ui.internal.features.insurance.InsuranceStateManager;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceUrgencyNudgeRemoteConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.TwidOnFcfConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.insuranceUrgencyNudge.InsuranceUrgencyNudgeHelper;
import com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature.MultipleInsuranceFeatureManager;
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.FreeCancellationSharedPreference;
import com.jalrono.sdk.trains.ui.internal.features.insurance.preference.InsuranceSharedPreference;
import com.jalrono.sdk.trains.ui.internal.features.insurance.repository.InsuranceEligibilityRepository;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.preference.TgSharedPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsuranceViewModel_Factory implements Factory<InsuranceViewModel> {
    /**
     * There is one provider per InsuranceViewModel constructor argument, and none of them is
     * called until get(), so building the factory resolves nothing.
     */
    private final Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider;
    private final Provider<AssuredSharedPreference> assuredSharedPreferenceProvider;
    private final Provider<FreeCancellationConfig> freeCancellationConfigProvider;
    private final Provider<FreeCancellationSharedPreference> freeCancellationSharedPreferenceProvider;
    /**
     * Despite its name, this field supplies the InsuranceSharedPreference argument, which is tenth
     * in the view-model constructor.
     */
    private final Provider<InsuranceSharedPreference> flexSharedPreferenceProvider;
    /**
     * Despite its name, this field supplies the InsuranceConfig argument, which is second in the
     * view-model constructor.
     */
    private final Provider<InsuranceConfig> flexConfigProvider;
    private final Provider<InsurancePreOptManager> insurancePreOptManagerProvider;
    private final Provider<InsuranceUrgencyNudgeHelper> insuranceUrgencyNudgeHelperProvider;
    private final Provider<InsuranceUrgencyNudgeRemoteConfig> insuranceUrgencyNudgeRemoteConfigProvider;
    private final Provider<InsuranceStateManager> insuranceStateManagerProvider;
    private final Provider<InsuranceEligibilityRepository> repositoryProvider;
    private final Provider<MultipleInsuranceConfig> multipleInsuranceConfigProvider;
    private final Provider<MultipleInsuranceFeatureManager> multipleInsuranceFeatureManagerProvider;
    private final Provider<TgSharedPreference> tgSharedPreferenceProvider;
    private final Provider<TrainSdkCallback> trainSdkCallbackProvider;
    private final Provider<TrainsSdkConfiguration> trainsSdkConfigurationProvider;
    private final Provider<TravelGuaranteeConfig> travelGuaranteeConfigProvider;
    private final Provider<TwidOnFcfConfig> twidOnFcfConfigProvider;

    /**
     * The parameters follow the view-model argument order, from the repository to the pre-opt
     * manager. The fields are declared in a different order, so the assignments below pair
     * parameter and field by name rather than by position.
     */
    public InsuranceViewModel_Factory(Provider<InsuranceEligibilityRepository> repositoryProvider, Provider<InsuranceConfig> flexConfigProvider, Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider, Provider<FreeCancellationConfig> freeCancellationConfigProvider, Provider<TravelGuaranteeConfig> travelGuaranteeConfigProvider, Provider<InsuranceStateManager> insuranceStateManagerProvider, Provider<AssuredSharedPreference> assuredSharedPreferenceProvider, Provider<FreeCancellationSharedPreference> freeCancellationSharedPreferenceProvider, Provider<TgSharedPreference> tgSharedPreferenceProvider, Provider<InsuranceSharedPreference> flexSharedPreferenceProvider, Provider<TrainsSdkConfiguration> trainsSdkConfigurationProvider, Provider<MultipleInsuranceConfig> multipleInsuranceConfigProvider, Provider<MultipleInsuranceFeatureManager> multipleInsuranceFeatureManagerProvider, Provider<TrainSdkCallback> trainSdkCallbackProvider, Provider<TwidOnFcfConfig> twidOnFcfConfigProvider, Provider<InsuranceUrgencyNudgeHelper> insuranceUrgencyNudgeHelperProvider, Provider<InsuranceUrgencyNudgeRemoteConfig> insuranceUrgencyNudgeRemoteConfigProvider, Provider<InsurancePreOptManager> insurancePreOptManagerProvider) {
        this.repositoryProvider = repositoryProvider;
        this.flexConfigProvider = flexConfigProvider;
        this.assuredAndAssuredMaxConfigProvider = assuredAndAssuredMaxConfigProvider;
        this.freeCancellationConfigProvider = freeCancellationConfigProvider;
        this.travelGuaranteeConfigProvider = travelGuaranteeConfigProvider;
        this.insuranceStateManagerProvider = insuranceStateManagerProvider;
        this.assuredSharedPreferenceProvider = assuredSharedPreferenceProvider;
        this.freeCancellationSharedPreferenceProvider = freeCancellationSharedPreferenceProvider;
        this.tgSharedPreferenceProvider = tgSharedPreferenceProvider;
        this.flexSharedPreferenceProvider = flexSharedPreferenceProvider;
        this.trainsSdkConfigurationProvider = trainsSdkConfigurationProvider;
        this.multipleInsuranceConfigProvider = multipleInsuranceConfigProvider;
        this.multipleInsuranceFeatureManagerProvider = multipleInsuranceFeatureManagerProvider;
        this.trainSdkCallbackProvider = trainSdkCallbackProvider;
        this.twidOnFcfConfigProvider = twidOnFcfConfigProvider;
        this.insuranceUrgencyNudgeHelperProvider = insuranceUrgencyNudgeHelperProvider;
        this.insuranceUrgencyNudgeRemoteConfigProvider = insuranceUrgencyNudgeRemoteConfigProvider;
        this.insurancePreOptManagerProvider = insurancePreOptManagerProvider;
    }

    /**
     * This static entry point mirrors the constructor argument for argument and adds no checks.
     */
    public static InsuranceViewModel_Factory create(Provider<InsuranceEligibilityRepository> repositoryProvider, Provider<InsuranceConfig> flexConfigProvider, Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider, Provider<FreeCancellationConfig> freeCancellationConfigProvider, Provider<TravelGuaranteeConfig> travelGuaranteeConfigProvider, Provider<InsuranceStateManager> insuranceStateManagerProvider, Provider<AssuredSharedPreference> assuredSharedPreferenceProvider, Provider<FreeCancellationSharedPreference> freeCancellationSharedPreferenceProvider, Provider<TgSharedPreference> tgSharedPreferenceProvider, Provider<InsuranceSharedPreference> flexSharedPreferenceProvider, Provider<TrainsSdkConfiguration> trainsSdkConfigurationProvider, Provider<MultipleInsuranceConfig> multipleInsuranceConfigProvider, Provider<MultipleInsuranceFeatureManager> multipleInsuranceFeatureManagerProvider, Provider<TrainSdkCallback> trainSdkCallbackProvider, Provider<TwidOnFcfConfig> twidOnFcfConfigProvider, Provider<InsuranceUrgencyNudgeHelper> insuranceUrgencyNudgeHelperProvider, Provider<InsuranceUrgencyNudgeRemoteConfig> insuranceUrgencyNudgeRemoteConfigProvider, Provider<InsurancePreOptManager> insurancePreOptManagerProvider) {
        return new InsuranceViewModel_Factory(repositoryProvider, flexConfigProvider, assuredAndAssuredMaxConfigProvider, freeCancellationConfigProvider, travelGuaranteeConfigProvider, insuranceStateManagerProvider, assuredSharedPreferenceProvider, freeCancellationSharedPreferenceProvider, tgSharedPreferenceProvider, flexSharedPreferenceProvider, trainsSdkConfigurationProvider, multipleInsuranceConfigProvider, multipleInsuranceFeatureManagerProvider, trainSdkCallbackProvider, twidOnFcfConfigProvider, insuranceUrgencyNudgeHelperProvider, insuranceUrgencyNudgeRemoteConfigProvider, insurancePreOptManagerProvider);
    }

    /**
     * Builds the view model from objects already at hand, without any provider. Each argument
     * keeps its position in the InsuranceViewModel constructor; for example,
     * TrainsSdkConfiguration is eleventh in both.
     */
    public static InsuranceViewModel newInstance(InsuranceEligibilityRepository insuranceEligibilityRepository, InsuranceConfig insuranceConfig, AssuredAndAssuredMaxConfig assuredAndAssuredMaxConfig, FreeCancellationConfig freeCancellationConfig, TravelGuaranteeConfig travelGuaranteeConfig, InsuranceStateManager insuranceStateManager, AssuredSharedPreference assuredSharedPreference, FreeCancellationSharedPreference freeCancellationSharedPreference, TgSharedPreference tgSharedPreference, InsuranceSharedPreference insuranceSharedPreference, TrainsSdkConfiguration trainsSdkConfiguration, MultipleInsuranceConfig multipleInsuranceConfig, MultipleInsuranceFeatureManager multipleInsuranceFeatureManager, TrainSdkCallback trainSdkCallback, TwidOnFcfConfig twidOnFcfConfig, InsuranceUrgencyNudgeHelper insuranceUrgencyNudgeHelper, InsuranceUrgencyNudgeRemoteConfig insuranceUrgencyNudgeRemoteConfig, InsurancePreOptManager insurancePreOptManager) {
        return new InsuranceViewModel(insuranceEligibilityRepository, insuranceConfig, assuredAndAssuredMaxConfig, freeCancellationConfig, travelGuaranteeConfig, insuranceStateManager, assuredSharedPreference, freeCancellationSharedPreference, tgSharedPreference, insuranceSharedPreference, trainsSdkConfiguration, multipleInsuranceConfig, multipleInsuranceFeatureManager, trainSdkCallback, twidOnFcfConfig, insuranceUrgencyNudgeHelper, insuranceUrgencyNudgeRemoteConfig, insurancePreOptManager);
    }

    /**
     * Calling get() twice calls every provider twice and returns two distinct InsuranceViewModel
     * objects.
     */
    @Override // javax.inject.Provider
    public InsuranceViewModel get() {
        // Java evaluates the eighteen provider calls left to right, so they run in constructor
        // order. If the sixth provider (InsuranceStateManager) throws, providers one to five have
        // already been called. In that case no view model is created and the exception reaches the
        // caller.
        return newInstance(this.repositoryProvider.get(), this.flexConfigProvider.get(), this.assuredAndAssuredMaxConfigProvider.get(), this.freeCancellationConfigProvider.get(), this.travelGuaranteeConfigProvider.get(), this.insuranceStateManagerProvider.get(), this.assuredSharedPreferenceProvider.get(), this.freeCancellationSharedPreferenceProvider.get(), this.tgSharedPreferenceProvider.get(), this.flexSharedPreferenceProvider.get(), this.trainsSdkConfigurationProvider.get(), this.multipleInsuranceConfigProvider.get(), this.multipleInsuranceFeatureManagerProvider.get(), this.trainSdkCallbackProvider.get(), this.twidOnFcfConfigProvider.get(), this.insuranceUrgencyNudgeHelperProvider.get(), this.insuranceUrgencyNudgeRemoteConfigProvider.get(), this.insurancePreOptManagerProvider.get());
    }
}
