package com.bradevik.lite.bus.model;

/** A dropping point of a bus: id, name, time ("HH:mm") and where it is. */
public class DroppingPoint extends BoardingInfo {
}
