package com.jalrono.sdk.trains.api.core.internal.service.insurance;

import java.util.List;

/*
 * Home-branch copy of Content.kt (still out of the build with the SDK's insurance models); drop
 * this file once the .kt is built. Holds the insurance contents the home's banner shows.
 */
public class Content {
    private final List<Object> tg;
    private final List<Object> fcf;

    public Content(List<Object> tg, List<Object> fcf) {
        this.tg = tg;
        this.fcf = fcf;
    }

    public List<Object> getTg() {
        return tg;
    }

    public List<Object> getFcf() {
        return fcf;
    }
}
