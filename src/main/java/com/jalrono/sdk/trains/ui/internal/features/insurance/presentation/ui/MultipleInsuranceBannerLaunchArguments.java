package com.jalrono.sdk.trains.ui.internal.features.insurance.presentation.ui;

import com.jalrono.sdk.trains.ui.api.model.InsuranceSource;
import com.jalrono.sdk.trains.ui.internal.features.insurance.config.MultipleInsuranceContent;

/*
 * Home-branch copy of MultipleInsuranceBannerLaunchArguments.kt (still out of the build with the
 * SDK's insurance models); drop this file once the .kt is built.
 */
public class MultipleInsuranceBannerLaunchArguments {
    private final InsuranceSource insuranceSource;
    private final MultipleInsuranceContent multipleInsuranceContent;
    private final MultipleInsuranceBannerDesignType designType;
    private final Boolean initialCheckState;

    public MultipleInsuranceBannerLaunchArguments(InsuranceSource insuranceSource, MultipleInsuranceContent multipleInsuranceContent,
                                                  MultipleInsuranceBannerDesignType designType, Boolean initialCheckState) {
        this.insuranceSource = insuranceSource;
        this.multipleInsuranceContent = multipleInsuranceContent;
        this.designType = designType;
        this.initialCheckState = initialCheckState;
    }

    public InsuranceSource getInsuranceSource() {
        return insuranceSource;
    }

    public MultipleInsuranceContent getMultipleInsuranceContent() {
        return multipleInsuranceContent;
    }

    public MultipleInsuranceBannerDesignType getDesignType() {
        return designType;
    }

    public MultipleInsuranceBannerLaunchArguments copy(InsuranceSource insuranceSource, MultipleInsuranceContent content,
                                                       MultipleInsuranceBannerDesignType designType, Boolean initialCheckState) {
        return new MultipleInsuranceBannerLaunchArguments(insuranceSource, content, designType, initialCheckState);
    }
}
