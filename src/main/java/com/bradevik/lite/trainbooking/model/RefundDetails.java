package com.bradevik.lite.trainbooking.model;

/**
 * Declares an empty model type with no fields or behaviour.
 */
public class RefundDetails {
}
