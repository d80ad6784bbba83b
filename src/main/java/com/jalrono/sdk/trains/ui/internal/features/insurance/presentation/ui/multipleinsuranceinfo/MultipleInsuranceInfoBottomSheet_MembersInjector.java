/*
 * Fills four dependencies into an existing MultipleInsuranceInfoBottomSheet through Dagger's
 * MembersInjector contract. Three are written by this class's own static inject methods. The
 * view-model factory is written through
 * TrainSdkBaseBottomSheet_MembersInjector.injectViewModelFactory instead, so this class has no
 * setter for it. The providers are stored at construction and queried only when injectMembers
 * runs.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui.multipleinsuranceinfo;

import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig;
import com.jalrono.sdk.trains.ui.internal.core.presentation.ui.TrainSdkBaseBottomSheet_MembersInjector;
import com.jalrono.sdk.trains.ui.internal.features.bookingreview.presentation.ui.DefaultTncHelper;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceConfig;
import com.jalrono.sdk.trains.ui.internal.utils.TrainsSdkGenericViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultipleInsuranceInfoBottomSheet_MembersInjector implements MembersInjector<MultipleInsuranceInfoBottomSheet> {
    private final Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider;
    private final Provider<MultipleInsuranceConfig> multipleInsuranceConfigProvider;
    private final Provider<TrainsSdkGenericViewModelFactory> viewModelFactoryProvider;
    private final Provider<DefaultTncHelper> tncHelperProvider;

    /**
     * The argument order (view-model factory, insurance config, DefaultTncHelper, assured config)
     * must match create and injectMembers, not the order in which the fields are declared.
     */
    public MultipleInsuranceInfoBottomSheet_MembersInjector(Provider<TrainsSdkGenericViewModelFactory> provider, Provider<MultipleInsuranceConfig> provider2, Provider<DefaultTncHelper> provider3, Provider<AssuredAndAssuredMaxConfig> provider4) {
        this.viewModelFactoryProvider = provider;
        this.multipleInsuranceConfigProvider = provider2;
        this.tncHelperProvider = provider3;
        this.assuredAndAssuredMaxConfigProvider = provider4;
    }

    public static MembersInjector<MultipleInsuranceInfoBottomSheet> create(Provider<TrainsSdkGenericViewModelFactory> provider, Provider<MultipleInsuranceConfig> provider2, Provider<DefaultTncHelper> provider3, Provider<AssuredAndAssuredMaxConfig> provider4) {
        return new MultipleInsuranceInfoBottomSheet_MembersInjector(provider, provider2, provider3, provider4);
    }

    /**
     * This is a direct assignment with no checks, so a null argument is stored as given.
     */
    public static void injectAssuredAndAssuredMaxConfig(MultipleInsuranceInfoBottomSheet multipleInsuranceInfoBottomSheet, AssuredAndAssuredMaxConfig assuredAndAssuredMaxConfig) {
        multipleInsuranceInfoBottomSheet.assuredAndAssuredMaxConfig = assuredAndAssuredMaxConfig;
    }

    public static void injectMultipleInsuranceConfig(MultipleInsuranceInfoBottomSheet multipleInsuranceInfoBottomSheet, MultipleInsuranceConfig multipleInsuranceConfig) {
        multipleInsuranceInfoBottomSheet.multipleInsuranceConfig = multipleInsuranceConfig;
    }

    public static void injectTncHelper(MultipleInsuranceInfoBottomSheet multipleInsuranceInfoBottomSheet, DefaultTncHelper defaultTncHelper) {
        multipleInsuranceInfoBottomSheet.tncHelper = defaultTncHelper;
    }

    /**
     * The view-model factory is set first, then the three fields of this class. If the
     * DefaultTncHelper provider throws, the factory and insurance config are already set but the
     * assured config is left untouched.
     */
    public void injectMembers(MultipleInsuranceInfoBottomSheet multipleInsuranceInfoBottomSheet) {
        TrainSdkBaseBottomSheet_MembersInjector.injectViewModelFactory(multipleInsuranceInfoBottomSheet, this.viewModelFactoryProvider.get());
        injectMultipleInsuranceConfig(multipleInsuranceInfoBottomSheet, this.multipleInsuranceConfigProvider.get());
        injectTncHelper(multipleInsuranceInfoBottomSheet, this.tncHelperProvider.get());
        injectAssuredAndAssuredMaxConfig(multipleInsuranceInfoBottomSheet, this.assuredAndAssuredMaxConfigProvider.get());
    }
}
