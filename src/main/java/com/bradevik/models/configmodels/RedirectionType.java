package com.bradevik.models.configmodels;

/** Where a configured banner or button leads: a web page, a PWA or an app screen. */
public enum RedirectionType {
    OpenWeb, OpenPwa, RedirectToActivity, Unknown
}
