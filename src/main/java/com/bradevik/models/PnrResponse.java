package com.bradevik.models;

import java.util.ArrayList;

/** A PNR status as the PNR status helper reads it and the trips database stores it. */
public class PnrResponse {
    public String pnr;
    public String trainNo;
    public String trainNumber;
    public String trainName;
    public String from;
    public String to;
    public String doj;
    public String dateOfJourney;
    public int passengerCount;
    public ArrayList<String> passengers;
}
