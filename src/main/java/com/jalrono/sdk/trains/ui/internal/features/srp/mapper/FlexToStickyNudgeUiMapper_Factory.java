/*
 * Yields FlexToStickyNudgeUiMapper instances built by the no-argument constructor. create()
 * returns the holder's single factory, which is initialised on first use, and each get() delegates
 * to newInstance() for a new mapper.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.mapper;

import dagger.internal.Factory;

public final class FlexToStickyNudgeUiMapper_Factory implements Factory {
    public static FlexToStickyNudgeUiMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static FlexToStickyNudgeUiMapper newInstance() {
        return new FlexToStickyNudgeUiMapper();
    }

    @Override
    public FlexToStickyNudgeUiMapper get() {
        return newInstance();
    }

    private static final class InstanceHolder {
        private static final FlexToStickyNudgeUiMapper_Factory INSTANCE = new FlexToStickyNudgeUiMapper_Factory();
    }
}
