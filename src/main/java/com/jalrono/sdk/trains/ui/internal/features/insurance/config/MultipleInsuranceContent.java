package com.jalrono.sdk.trains.ui.internal.features.insurance.config;

/*
 * Home-branch copy of MultipleInsuranceContent.kt (still out of the build with the SDK's
 * insurance models); drop this file once the .kt is built.
 */
public class MultipleInsuranceContent {
    private final Object flex;
    private final Object tg;
    private final Object assured;
    private final Object fcf;

    public MultipleInsuranceContent(Object flex, Object tg, Object assured, Object fcf) {
        this.flex = flex;
        this.tg = tg;
        this.assured = assured;
        this.fcf = fcf;
    }
}
