/*
 * A passenger's details, written to JSON for seat block requests and read back from bookings.
 * toJson and from use the same key names, so an object read by from can be written out again.
 */
package com.bradevik.lite.bus.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The details of one passenger as the seat block request sends them. */
public class PassengerRequest {
    public String name, age, gender, title;
    /** "true" for the passenger who gets the ticket (with email and mobile). */
    public String primary;
    public String email, mobile, idType, idNumber, address;

    public JSONObject toJson() throws JSONException {
        // putOpt leaves a key out when its value is null, so email, mobile, idType, idNumber and
        // address are sent only when set.
        return new JSONObject().put("name", name).put("age", age).put("gender", gender).put("title", title)
                .put("primary", primary).putOpt("email", email).putOpt("mobile", mobile)
                .putOpt("idType", idType).putOpt("idNumber", idNumber).putOpt("address", address);
    }

    static PassengerRequest from(JSONObject o) {
        PassengerRequest p = new PassengerRequest();
        p.name = o.optString("name");
        p.age = o.optString("age");
        p.gender = o.optString("gender");
        p.title = o.optString("title");
        p.primary = o.optString("primary");
        p.email = o.optString("email");
        p.mobile = o.optString("mobile");
        // Unlike the fields above, these three default to null rather than an empty string. A
        // missing id type, number or address therefore stays absent when toJson writes the object
        // again, because putOpt skips nulls.
        p.idType = o.optString("idType", null);
        p.idNumber = o.optString("idNumber", null);
        p.address = o.optString("address", null);
        return p;
    }
}
