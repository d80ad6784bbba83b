/*
 * Copies five dependencies into the fields of a MultipleInsuranceBannerFragment that already
 * exists, following Dagger's MembersInjector contract. The constructor only stores the providers,
 * and nothing is resolved until injectMembers runs. injectMembers calls each provider's get() once
 * and passes the result to the matching static inject method. Those static methods write straight
 * into the fragment's fields, so the fields must stay visible from this package. Because the
 * writes happen after the fragment is built, its constructor cannot use any of these values.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui;

import com.jalrono.sdk.trains.ui.analytics.context.TrainsSdkEventContext;
import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig;
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.DefaultTncHelper;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.multipleInsuranceFeature.MultipleInsuranceFeatureManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultipleInsuranceBannerFragment_MembersInjector implements MembersInjector<MultipleInsuranceBannerFragment> {
    /**
     * Providers are kept instead of values, so each injectMembers call asks again; whether the
     * same object comes back each time depends on how the provider is bound.
     */
    private final Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider;
    private final Provider<MultipleInsuranceConfig> multipleInsuranceConfigProvider;
    private final Provider<MultipleInsuranceFeatureManager> multipleInsuranceFeatureManagerProvider;
    private final Provider<TrainsSdkEventContext> trainsSdkEventContextProvider;
    private final Provider<DefaultTncHelper> tncHelperProvider;

    /**
     * The parameter order (feature manager, insurance config, event context, DefaultTncHelper,
     * assured config) differs from the field order, and create must pass arguments in this same
     * order.
     */
    public MultipleInsuranceBannerFragment_MembersInjector(Provider<MultipleInsuranceFeatureManager> provider, Provider<MultipleInsuranceConfig> provider2, Provider<TrainsSdkEventContext> provider3, Provider<DefaultTncHelper> provider4, Provider<AssuredAndAssuredMaxConfig> provider5) {
        this.multipleInsuranceFeatureManagerProvider = provider;
        this.multipleInsuranceConfigProvider = provider2;
        this.trainsSdkEventContextProvider = provider3;
        this.tncHelperProvider = provider4;
        this.assuredAndAssuredMaxConfigProvider = provider5;
    }

    public static MembersInjector<MultipleInsuranceBannerFragment> create(Provider<MultipleInsuranceFeatureManager> provider, Provider<MultipleInsuranceConfig> provider2, Provider<TrainsSdkEventContext> provider3, Provider<DefaultTncHelper> provider4, Provider<AssuredAndAssuredMaxConfig> provider5) {
        return new MultipleInsuranceBannerFragment_MembersInjector(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * This is a plain field write with no null check, so passing null clears the fragment's field.
     */
    public static void injectAssuredAndAssuredMaxConfig(MultipleInsuranceBannerFragment multipleInsuranceBannerFragment, AssuredAndAssuredMaxConfig assuredAndAssuredMaxConfig) {
        multipleInsuranceBannerFragment.assuredAndAssuredMaxConfig = assuredAndAssuredMaxConfig;
    }

    public static void injectMultipleInsuranceConfig(MultipleInsuranceBannerFragment multipleInsuranceBannerFragment, MultipleInsuranceConfig multipleInsuranceConfig) {
        multipleInsuranceBannerFragment.multipleInsuranceConfig = multipleInsuranceConfig;
    }

    public static void injectMultipleInsuranceFeatureManager(MultipleInsuranceBannerFragment multipleInsuranceBannerFragment, MultipleInsuranceFeatureManager multipleInsuranceFeatureManager) {
        multipleInsuranceBannerFragment.multipleInsuranceFeatureManager = multipleInsuranceFeatureManager;
    }

    public static void injectTncHelper(MultipleInsuranceBannerFragment multipleInsuranceBannerFragment, DefaultTncHelper defaultTncHelper) {
        multipleInsuranceBannerFragment.tncHelper = defaultTncHelper;
    }

    public static void injectTrainsSdkEventContext(MultipleInsuranceBannerFragment multipleInsuranceBannerFragment, TrainsSdkEventContext trainsSdkEventContext) {
        multipleInsuranceBannerFragment.trainsSdkEventContext = trainsSdkEventContext;
    }

    /**
     * Fields are filled in constructor-parameter order. If the third provider
     * (TrainsSdkEventContext) throws, the feature manager and config are already set and the last
     * three fields keep their earlier values. A null fragment fails with NullPointerException only
     * after the first provider has run, because the argument is evaluated before the assignment.
     */
    public void injectMembers(MultipleInsuranceBannerFragment multipleInsuranceBannerFragment) {
        injectMultipleInsuranceFeatureManager(multipleInsuranceBannerFragment, this.multipleInsuranceFeatureManagerProvider.get());
        injectMultipleInsuranceConfig(multipleInsuranceBannerFragment, this.multipleInsuranceConfigProvider.get());
        injectTrainsSdkEventContext(multipleInsuranceBannerFragment, this.trainsSdkEventContextProvider.get());
        injectTncHelper(multipleInsuranceBannerFragment, this.tncHelperProvider.get());
        injectAssuredAndAssuredMaxConfig(multipleInsuranceBannerFragment, this.assuredAndAssuredMaxConfigProvider.get());
    }
}
