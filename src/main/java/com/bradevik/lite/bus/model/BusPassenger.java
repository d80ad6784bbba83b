/*
 * One passenger on one seat. It is written to JSON for seat block requests and read back from a
 * booking answer. toJson nests the PassengerRequest under "details"; from reads the same keys.
 */
package com.bradevik.lite.bus.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A passenger on a seat: the seat, its fare and the passenger's details. */
public class BusPassenger {
    public String seatName;
    public String fare;
    public String ladiesSeat;
    public boolean travelInsurance;
    public PassengerRequest details;

    /**
     * details must be set before this is called, because its toJson is called here.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("seatName", seatName).put("fare", fare).put("ladiesSeat", ladiesSeat)
                .put("travelInsurance", travelInsurance).put("details", details.toJson());
    }

    static BusPassenger from(JSONObject o) {
        BusPassenger p = new BusPassenger();
        p.seatName = o.optString("seatName");
        p.fare = o.optString("fare");
        p.ladiesSeat = o.optString("ladiesSeat");
        p.travelInsurance = o.optBoolean("travelInsurance");
        JSONObject d = o.optJSONObject("details");
        // When "details" is missing, an empty object is used, so details is never null. That
        // object yields empty strings and null id and address fields.
        p.details = PassengerRequest.from(d == null ? new JSONObject() : d);
        return p;
    }
}
