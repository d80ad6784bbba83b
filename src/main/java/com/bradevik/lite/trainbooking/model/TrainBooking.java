/*
 * Reads one booking from a booking JSON object and takes zeroCanOptedText from the surrounding
 * parent object. All fields are public and set once by the constructor.
 */
package com.bradevik.lite.trainbooking.model;

import org.json.JSONObject;

public class TrainBooking {

    public String dateOfJourney;
    public String source;
    public String destination;
    public String pnr;
    public String bookingStatus;
    public String reservationStatus;
    public String boardingStation;
    public String fare;
    public boolean upcoming;
    public boolean vikalpTransferred;
    public String bookingId;
    public String bookingType;
    public String zeroCanOpted;
    public String zeroCanOptedText;

    public TrainBooking(JSONObject bookingData, JSONObject parentData)
    {
        try
        {
            // getString and getBoolean throw for a missing key and end the block there, so every
            // field after the failing key stays null or false. Only ReservationStatus and
            // zeroCanOptedText are optional.
            this.dateOfJourney = bookingData.getString("Doj");
            this.source = bookingData.getString("Source");
            this.destination = bookingData.getString("Destination");
            this.pnr = bookingData.getString("Pnr");
            // replace strips the text null, so a JSON null status becomes an empty string.
            this.bookingStatus = bookingData.getString("BookingStatus").replace("null", "");
            if (bookingData.has("ReservationStatus")) {
                this.reservationStatus = bookingData.getString("ReservationStatus").replace("null", "");
            }
            this.boardingStation = bookingData.getString("BoardingStation");
            this.fare = bookingData.getString("Fare");
            this.upcoming = bookingData.getBoolean("IsUpComing");
            this.vikalpTransferred = bookingData.getBoolean("vikalpTransferred");
            this.bookingId = bookingData.getString("bookingid");
            this.bookingType = bookingData.getString("type");
            this.zeroCanOpted = bookingData.getString("zeroCanOpted");
            if (parentData.has("zeroCanOptedText")) {
                this.zeroCanOptedText = parentData.getString("zeroCanOptedText");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public TrainBooking()
    {

    }

    /** The keys the constructor reads, so a stored booking reads back the same (BookingDatabase). */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("Doj", dateOfJourney).put("Source", source).put("Destination", destination)
                    .put("Pnr", pnr).put("BookingStatus", bookingStatus).put("ReservationStatus", reservationStatus)
                    .put("BoardingStation", boardingStation).put("Fare", fare).put("IsUpComing", upcoming)
                    .put("vikalpTransferred", vikalpTransferred).put("bookingid", bookingId)
                    .put("type", bookingType).put("zeroCanOpted", zeroCanOpted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
