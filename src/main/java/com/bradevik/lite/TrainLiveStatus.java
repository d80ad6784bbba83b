package com.bradevik.lite;

/** The home's Live Status tile: the tree's live-status screen, LiveTrainTrackingActivity (a train number's run). */
public class TrainLiveStatus extends LiveTrainTrackingActivity {
}
