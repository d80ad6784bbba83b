/*
 * Builds AssuredContentResultToUiMapper objects through its no-argument constructor. create()
 * hands out one shared factory kept in a lazily loaded holder class, while get() and newInstance()
 * give a fresh mapper on every call.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.features.banner.mapper;

import dagger.internal.Factory;

public final class AssuredContentResultToUiMapper_Factory implements Factory {
    public static AssuredContentResultToUiMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AssuredContentResultToUiMapper newInstance() {
        return new AssuredContentResultToUiMapper();
    }

    @Override
    public AssuredContentResultToUiMapper get() {
        return newInstance();
    }

    private static final class InstanceHolder {
        private static final AssuredContentResultToUiMapper_Factory INSTANCE = new AssuredContentResultToUiMapper_Factory();
    }
}
