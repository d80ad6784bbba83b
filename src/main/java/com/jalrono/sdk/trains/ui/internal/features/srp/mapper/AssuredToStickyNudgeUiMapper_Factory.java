/*
 * Supplies AssuredToStickyNudgeUiMapper instances, which take no constructor arguments. create()
 * always returns the single factory held by InstanceHolder, whereas get() returns a freshly
 * constructed mapper each time it is called.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.mapper;

import dagger.internal.Factory;

public final class AssuredToStickyNudgeUiMapper_Factory implements Factory {
    public static AssuredToStickyNudgeUiMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AssuredToStickyNudgeUiMapper newInstance() {
        return new AssuredToStickyNudgeUiMapper();
    }

    @Override
    public AssuredToStickyNudgeUiMapper get() {
        return newInstance();
    }

    private static final class InstanceHolder {
        private static final AssuredToStickyNudgeUiMapper_Factory INSTANCE = new AssuredToStickyNudgeUiMapper_Factory();
    }
}
