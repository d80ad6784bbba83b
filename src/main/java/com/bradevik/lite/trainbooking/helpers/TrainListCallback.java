package com.bradevik.lite.trainbooking.helpers;

/** Callbacks of a train list to its host; each has a default that does nothing. */
public interface TrainListCallback {
}
