/*
 * Creates FCFToStickyNudgeUiMapper objects with no dependencies. One shared factory lives in
 * InstanceHolder and is returned by create(), and get() calls newInstance(), so mappers are never
 * reused between calls.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.mapper;

import dagger.internal.Factory;

public final class FCFToStickyNudgeUiMapper_Factory implements Factory {
    public static FCFToStickyNudgeUiMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static FCFToStickyNudgeUiMapper newInstance() {
        return new FCFToStickyNudgeUiMapper();
    }

    @Override
    public FCFToStickyNudgeUiMapper get() {
        return newInstance();
    }

    private static final class InstanceHolder {
        private static final FCFToStickyNudgeUiMapper_Factory INSTANCE = new FCFToStickyNudgeUiMapper_Factory();
    }
}
