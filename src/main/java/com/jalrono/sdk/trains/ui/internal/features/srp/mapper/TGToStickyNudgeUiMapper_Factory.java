/*
 * Provides TGToStickyNudgeUiMapper objects that need no inputs. The factory is a lazily created
 * singleton reached through create(), while newInstance() and get() build a distinct mapper on
 * every call.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.mapper;

import dagger.internal.Factory;

public final class TGToStickyNudgeUiMapper_Factory implements Factory {
    public static TGToStickyNudgeUiMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static TGToStickyNudgeUiMapper newInstance() {
        return new TGToStickyNudgeUiMapper();
    }

    @Override
    public TGToStickyNudgeUiMapper get() {
        return newInstance();
    }

    private static final class InstanceHolder {
        private static final TGToStickyNudgeUiMapper_Factory INSTANCE = new TGToStickyNudgeUiMapper_Factory();
    }
}
