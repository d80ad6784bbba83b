package com.bradevik.models.eventbus;

/** Posted (sticky) when the user opts in or out of free cancellation on another screen. */
public class FcfInsuranceEvent {
    private final String source;
    private final boolean selected;

    public FcfInsuranceEvent(String source, boolean selected) {
        this.source = source;
        this.selected = selected;
    }

    public String getSource() {
        return source;
    }

    public boolean isSelected() {
        return selected;
    }
}
