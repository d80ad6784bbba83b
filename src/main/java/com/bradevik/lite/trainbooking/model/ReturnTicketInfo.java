/*
 * A plain mutable holder with public fields and no constructor, so every field stays null or false
 * until a caller sets it.
 */
package com.bradevik.lite.trainbooking.model;

/** A return-ticket search started from a booked ticket. */
public class ReturnTicketInfo {
    public String source;
    public String destination;
    public String sourceCode;
    public String destinationCode;
    public String firstTicketDoj;
    public boolean returnTicket;
    public boolean manualSearch;
    public String returnTrainNumber;
    public String returnTrainName;
    public String returnTicketData;
}
