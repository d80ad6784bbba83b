package com.bradevik.models.configmodels;

public enum RedirectionType {
    OpenWeb, OpenPwa, RedirectToActivity, Unknown
}
