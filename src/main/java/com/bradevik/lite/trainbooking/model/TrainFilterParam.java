package com.bradevik.lite.trainbooking.model;

/** Result filters of a train search; a new one filters nothing. */
public class TrainFilterParam {
}
