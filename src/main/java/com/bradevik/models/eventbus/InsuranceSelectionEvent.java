package com.bradevik.models.eventbus;

/** Posted (sticky) when an insurance was selected or dropped outside the home. */
public class InsuranceSelectionEvent {
    private final boolean selected;
    private final Boolean multipleInsuranceFlow;

    public InsuranceSelectionEvent(boolean selected, Boolean multipleInsuranceFlow) {
        this.selected = selected;
        this.multipleInsuranceFlow = multipleInsuranceFlow;
    }

    public boolean isSelected() {
        return selected;
    }

    public Boolean isMultipleInsuranceFlow() {
        return multipleInsuranceFlow;
    }
}
