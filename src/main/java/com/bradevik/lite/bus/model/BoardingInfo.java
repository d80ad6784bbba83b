package com.bradevik.lite.bus.model;

/** A boarding point of a bus: id, name, time ("HH:mm") and where it is. */
public class BoardingInfo {
    public String id;
    public String name;
    public String time;
    public String location;
}
