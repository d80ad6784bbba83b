package com.bradevik.lite.bus.model;

/** A dropping point of a bus: id, name, time (minutes after midnight) and where it is. */
public class DroppingPoint {
    public String id;
    public String name;
    public String time;
    public String location;
}
