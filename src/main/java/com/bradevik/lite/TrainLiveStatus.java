package com.bradevik.lite;

/** The home's Live Status tile: the tree's form that asks a train number, TrainSchedules, which opens LiveTrainTrackingActivity (its run). */
public class TrainLiveStatus extends TrainSchedules {
}
