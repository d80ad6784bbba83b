package com.jalrono.sdk.trains.ui.api.features.insurance;

import com.jalrono.sdk.trains.ui.api.model.InsuranceSource;
import com.jalrono.sdk.trains.ui.internal.features.insurance.LastUserActionOnInsurance;

/** A user's choice on an insurance: opted or not, where, and which insurance. */
public class InsuranceUserAction {
    private final boolean insuranceOpted;
    private final InsuranceSource insuranceSource;
    private final SelectedInsuranceType selectedInsuranceType;
    private final boolean userAction;
    private final LastUserActionOnInsurance lastUserAction;
    private final boolean multipleInsurance;
    private final boolean autoOpted;

    public InsuranceUserAction(boolean insuranceOpted, InsuranceSource insuranceSource, SelectedInsuranceType selectedInsuranceType,
                               boolean userAction, LastUserActionOnInsurance lastUserAction, boolean multipleInsurance, boolean autoOpted) {
        this.insuranceOpted = insuranceOpted;
        this.insuranceSource = insuranceSource;
        this.selectedInsuranceType = selectedInsuranceType;
        this.userAction = userAction;
        this.lastUserAction = lastUserAction;
        this.multipleInsurance = multipleInsurance;
        this.autoOpted = autoOpted;
    }

    public boolean isInsuranceOpted() {
        return insuranceOpted;
    }

    public InsuranceSource getInsuranceSource() {
        return insuranceSource;
    }

    public SelectedInsuranceType getSelectedInsuranceType() {
        return selectedInsuranceType;
    }
}
