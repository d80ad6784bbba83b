package com.bradevik.lite.trainbooking.model;

/** The screen a train list is shown on. */
public enum ScreenType {
    NO_TRAINS_SRP
}
