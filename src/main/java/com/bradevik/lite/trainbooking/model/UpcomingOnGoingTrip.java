/*
 * Holds one train trip read from a JSON object: public booking fields plus two optional parsed
 * journey timestamps. The JSON constructor reads keys in order inside one try block. A missing or
 * mistyped key stops parsing at that point and leaves the later fields at their defaults instead
 * of throwing. The no-arg constructor leaves every field unset.
 */
package com.bradevik.lite.trainbooking.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class UpcomingOnGoingTrip {
    public String dateOfJourney;
    public String source;
    public String destination;
    public String pnr;
    public String bookingStatus;
    public String boardingStation;
    public String fare;
    public boolean upComing; // if true this is an upcoming trip, otherwise ongoing trip
    public boolean vikalpTransferred;
    public String bookingId;
    public String type;
    public String zeroCanOpted;
    public Date journeyStartDateTime;
    public Date journeyEndDateTime;

    public UpcomingOnGoingTrip() {
    }

    public UpcomingOnGoingTrip(JSONObject jsonObject) {
        try {
            dateOfJourney = jsonObject.getString("Doj");
            source = jsonObject.getString("Source");
            destination = jsonObject.getString("Destination");
            pnr = jsonObject.getString("Pnr");
            // Removes every occurrence of the text null, so "nullCNF" becomes "CNF" and "null"
            // becomes empty.
            bookingStatus = jsonObject.getString("BookingStatus").replace("null","");
            boardingStation = jsonObject.getString("BoardingStation");
            fare = jsonObject.getString("Fare");
            upComing = jsonObject.getBoolean("IsUpComing");
            vikalpTransferred = jsonObject.getBoolean("VikalpTransferred");
            bookingId = jsonObject.getString("bookingid");
            type = jsonObject.getString("type");
            zeroCanOpted = jsonObject.getString("zeroCanOpted");

            // No time zone is set, so the parsed Date uses the device default zone; parse matches
            // a leading prefix and ignores trailing text.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

            // Each timestamp has its own try, so a bad start time still lets the end time be read;
            // an absent or null key leaves the Date null.
            try {
                if(jsonObject.has("journeyStartDateTime") && !jsonObject.isNull("journeyStartDateTime")) {
                    journeyStartDateTime = sdf.parse(jsonObject.getString("journeyStartDateTime"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if(jsonObject.has("journeyEndDateTime") && !jsonObject.isNull("journeyEndDateTime")) {
                    journeyEndDateTime = sdf.parse(jsonObject.getString("journeyEndDateTime"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
