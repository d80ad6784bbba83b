package com.bradevik.lite.trainbooking.helpers;

public class TrainBookingHelper {
}
