package com.bradevik.lite.bus.model;

import java.util.ArrayList;

/** The seats of one bus with its points, the seat limit and the travel insurance offer. */
public class SeatLayout {
    public ArrayList<Seat> seats = new ArrayList<>();
    public ArrayList<BoardingInfo> boardingPoints = new ArrayList<>();
    public ArrayList<DroppingPoint> droppingPoints = new ArrayList<>();
    public int maxSeats;
    public boolean insuranceAvailable;
    public boolean insuranceSelected;
    public double insuranceAmount;
    public double insuranceFee;
}
