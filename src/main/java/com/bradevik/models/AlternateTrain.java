package com.bradevik.models;

/**
 * A same-train alternate of the train results. TrainAvailability reads its map of alternates
 * (alternateTrains) back from a Parcel with this class's loader.
 */
public class AlternateTrain {
}
