package com.ixtelin.androidsdk.core.utils.application;

import com.ixtelin.androidsdk.core.SDKController;

/**
 * Counts the ticks the app spent in the background since the last session ended.
 */
public class AppBackgroundTracker {

    private long backgroundTicks;

    public void initialize() {
        backgroundTicks = 0;
    }

    public void addBackgroundTicks(long ticks) {
        backgroundTicks += ticks;
    }

    /** Background time in seconds. */
    public double getBackgroundTime() {
        return backgroundTicks * SDKController.getInstance().getTickInterval();
    }

    public void onSessionEnd() {
        backgroundTicks = 0;
    }
}
