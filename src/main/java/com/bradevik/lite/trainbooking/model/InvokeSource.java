package com.bradevik.lite.trainbooking.model;

/** Which screen opened the date picker. */
public enum InvokeSource {
    HOME_PAGE
}
