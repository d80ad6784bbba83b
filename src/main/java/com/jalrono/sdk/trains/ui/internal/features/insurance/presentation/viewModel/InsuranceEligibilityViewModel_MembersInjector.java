/*
 * Sets four configuration objects on an InsuranceEligibilityViewModel after it has been created,
 * following Dagger's MembersInjector contract. injectMembers takes one value from each stored
 * provider and hands it to the static setter for that field. Because the view model exists before
 * these writes happen, its constructor cannot rely on any of the four configs being set by this
 * class.
 */
package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.viewModel;

import com.jalrono.sdk.trains.ui.internal.assuredAndAssuredMax.config.AssuredAndAssuredMaxConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.FreeCancellationConfig;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.InsuranceConfig;
import com.jalrono.sdk.trains.ui.internal.features.travelguarantee.config.TravelGuaranteeConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InsuranceEligibilityViewModel_MembersInjector implements MembersInjector<InsuranceEligibilityViewModel> {
    private final Provider<AssuredAndAssuredMaxConfig> assuredAndAssuredMaxConfigProvider;
    private final Provider<FreeCancellationConfig> freeCancellationConfigProvider;
    private final Provider<InsuranceConfig> insuranceConfigProvider;
    private final Provider<TravelGuaranteeConfig> travelGuaranteeConfigProvider;

    /**
     * The order is insurance, travel guarantee, free cancellation, then assured config; create and
     * injectMembers keep the same sequence.
     */
    public InsuranceEligibilityViewModel_MembersInjector(Provider<InsuranceConfig> provider, Provider<TravelGuaranteeConfig> provider2, Provider<FreeCancellationConfig> provider3, Provider<AssuredAndAssuredMaxConfig> provider4) {
        this.insuranceConfigProvider = provider;
        this.travelGuaranteeConfigProvider = provider2;
        this.freeCancellationConfigProvider = provider3;
        this.assuredAndAssuredMaxConfigProvider = provider4;
    }

    public static MembersInjector<InsuranceEligibilityViewModel> create(Provider<InsuranceConfig> provider, Provider<TravelGuaranteeConfig> provider2, Provider<FreeCancellationConfig> provider3, Provider<AssuredAndAssuredMaxConfig> provider4) {
        return new InsuranceEligibilityViewModel_MembersInjector(provider, provider2, provider3, provider4);
    }

    /**
     * The value is assigned with no null check, so null is stored as given.
     */
    public static void injectAssuredAndAssuredMaxConfig(InsuranceEligibilityViewModel insuranceEligibilityViewModel, AssuredAndAssuredMaxConfig assuredAndAssuredMaxConfig) {
        insuranceEligibilityViewModel.assuredAndAssuredMaxConfig = assuredAndAssuredMaxConfig;
    }

    public static void injectFreeCancellationConfig(InsuranceEligibilityViewModel insuranceEligibilityViewModel, FreeCancellationConfig freeCancellationConfig) {
        insuranceEligibilityViewModel.freeCancellationConfig = freeCancellationConfig;
    }

    public static void injectInsuranceConfig(InsuranceEligibilityViewModel insuranceEligibilityViewModel, InsuranceConfig insuranceConfig) {
        insuranceEligibilityViewModel.insuranceConfig = insuranceConfig;
    }

    public static void injectTravelGuaranteeConfig(InsuranceEligibilityViewModel insuranceEligibilityViewModel, TravelGuaranteeConfig travelGuaranteeConfig) {
        insuranceEligibilityViewModel.travelGuaranteeConfig = travelGuaranteeConfig;
    }

    /**
     * On every call the providers are queried in this fixed order. Calling injectMembers twice
     * therefore asks each provider again and overwrites all four fields with whatever it now
     * returns. If the travel-guarantee provider throws, only insuranceConfig has been written.
     */
    public void injectMembers(InsuranceEligibilityViewModel insuranceEligibilityViewModel) {
        injectInsuranceConfig(insuranceEligibilityViewModel, this.insuranceConfigProvider.get());
        injectTravelGuaranteeConfig(insuranceEligibilityViewModel, this.travelGuaranteeConfigProvider.get());
        injectFreeCancellationConfig(insuranceEligibilityViewModel, this.freeCancellationConfigProvider.get());
        injectAssuredAndAssuredMaxConfig(insuranceEligibilityViewModel, this.assuredAndAssuredMaxConfigProvider.get());
    }
}
